/*
 * Carries the full detail of one order as parsed by fastjson. This covers application and policy
 * identifiers and statuses, apply, effective and expiry times, charge and coverage period texts,
 * initial premium, plan code and name, and user id. It also holds nested lists of beneficiaries,
 * insureds, liabilities and actions, plus a policy-holder object. Each field's key is fixed by
 * @JSONField, so renaming a Java field does not change the expected JSON layout. Java
 * serialization of a filled instance succeeds only if every nested value it holds is serializable
 * as well.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable {

    public static final long serialVersionUID = -2318008689050452879L;

    /**
     * A string here, whereas OrderDetailBean holds applicationId as a long; converting between
     * them needs parsing, for example Long.parseLong("123") gives 123 and non-digit text throws
     * NumberFormatException.
     */
    @JSONField(name = "applicationId")
    public String applicationId;
    @JSONField(name = "applicationNo")
    public String applicationNo;
    @JSONField(name = "applicationStatus")
    public String applicationStatus;
    /**
     * Kept as text exactly as received; this class neither interprets it nor counts it down.
     */
    @JSONField(name = "applyExpiredIn")
    public String applyExpiredIn;
    @JSONField(name = "applyTime")
    public String applyTime;
    @JSONField(name = "beneficiaries")
    public List<OrderBeneficiary> beneficiaries;
    @JSONField(name = "chargePeriodDesc")
    public String chargePeriodDesc;
    @JSONField(name = "coveragePeriodDesc")
    public String coveragePeriodDesc;
    @JSONField(name = "effectiveTime")
    public String effectiveTime;
    @JSONField(name = "expiryTime")
    public String expiryTime;
    /**
     * A string here, while OrderDetailBean declares initialPremium as an int.
     */
    @JSONField(name = "initialPremium")
    public String initialPremium;
    /**
     * Insureds, liabilities and beneficiaries are independent lists; the class links no element of
     * one list to another, and each list stays null if it is never set.
     */
    @JSONField(name = "insureds")
    public List<OrderInsuredBean> insureds;
    @JSONField(name = "liabilities")
    public List<OrderLiability> liabilities;
    @JSONField(name = "planCode")
    public String planCode;
    @JSONField(name = "planName")
    public String planName;
    /**
     * An object here, unlike OrderBean, where policyHolder is a plain string under the same JSON
     * key.
     */
    @JSONField(name = "policyHolder")
    public OrderPolicyHolder policyHolder;
    @JSONField(name = "policyNo")
    public String policyNo;
    @JSONField(name = "policyStatus")
    public String policyStatus;
    /**
     * Of the order classes shown, only this detail class carries a userId.
     */
    @JSONField(name = "userId")
    public String userId;
    /**
     * Uses the same OrderActionBean element type as OrderBean and OrderDetailBean, so the same
     * action-handling code can serve both list and detail data.
     */
    @JSONField(name = "actions")
    public List<OrderActionBean> actions;

    /**
     * Returns the stored list itself, so any changes a caller makes are visible through this bean.
     */
    public List<OrderActionBean> getActions() {
        return actions;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public String getApplyExpiredIn() {
        return applyExpiredIn;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public List<OrderBeneficiary> getBeneficiaries() {
        return beneficiaries;
    }

    public String getChargePeriodDesc() {
        return chargePeriodDesc;
    }

    public String getCoveragePeriodDesc() {
        return coveragePeriodDesc;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getInitialPremium() {
        return initialPremium;
    }

    public List<OrderInsuredBean> getInsureds() {
        return insureds;
    }

    public List<OrderLiability> getLiabilities() {
        return liabilities;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlanName() {
        return planName;
    }

    public OrderPolicyHolder getPolicyHolder() {
        return policyHolder;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setActions(List<OrderActionBean> actions) {
        this.actions = actions;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public void setApplyExpiredIn(String applyExpiredIn) {
        this.applyExpiredIn = applyExpiredIn;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setBeneficiaries(List<OrderBeneficiary> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public void setChargePeriodDesc(String chargePeriodDesc) {
        this.chargePeriodDesc = chargePeriodDesc;
    }

    public void setCoveragePeriodDesc(String coveragePeriodDesc) {
        this.coveragePeriodDesc = coveragePeriodDesc;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setInitialPremium(String initialPremium) {
        this.initialPremium = initialPremium;
    }

    public void setInsureds(List<OrderInsuredBean> insureds) {
        this.insureds = insureds;
    }

    public void setLiabilities(List<OrderLiability> liabilities) {
        this.liabilities = liabilities;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPolicyHolder(OrderPolicyHolder policyHolder) {
        this.policyHolder = policyHolder;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
