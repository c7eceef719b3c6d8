/*
 * Summarizes one order for list display: application id, number, status and apply time, plan code
 * and name, policy holder, policy number and status, premium, and the actions offered for the
 * order. It is the element type of OrderListItemBean's page list, and every value is a string
 * except the actions list. Fastjson maps each field by the key in its @JSONField, and Java
 * serialization relies on the fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    public static final long serialVersionUID = 2360065209171764302L;

    @JSONField(name = "applicationId")
    public String applicationId;
    @JSONField(name = "applicationNo")
    public String applicationNo;
    @JSONField(name = "applicationStatus")
    public String applicationStatus;
    @JSONField(name = "applyTime")
    public String applyTime;
    @JSONField(name = "planCode")
    public String planCode;
    @JSONField(name = "planName")
    public String planName;
    /**
     * Plain text here, whereas OrderDetails declares the same JSON key as an OrderPolicyHolder
     * object.
     */
    @JSONField(name = "policyHolder")
    public String policyHolder;
    @JSONField(name = "policyNo")
    public String policyNo;
    @JSONField(name = "policyStatus")
    public String policyStatus;
    /**
     * Kept as a string, so formatting and any numeric use are left to the caller.
     */
    @JSONField(name = "premium")
    public String premium;
    /**
     * Stays null unless it is set or present in the parsed JSON; the getter returns this list
     * itself, not a copy.
     */
    @JSONField(name = "actions")
    public List<OrderActionBean> actions;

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

    public String getApplyTime() {
        return applyTime;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public String getPremium() {
        return premium;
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

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }
}
