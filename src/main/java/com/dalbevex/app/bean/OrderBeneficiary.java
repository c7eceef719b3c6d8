/*
 * Holds one beneficiary of an order: relation to the insured, benefit order and ratio, beneficiary
 * type, full name and mobile number. All values are strings mapped by fastjson, and the class is
 * Serializable so it can sit in OrderDetails' beneficiaries list.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderBeneficiary implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes; changing the value breaks that.
     */
    public static final long serialVersionUID = -845306517570945216L;

    @JSONField(name = "relationToInsured")
    public String relationToInsured;
    /**
     * Benefit order and ratio are text, so they must be parsed before sorting or summing; compared
     * as strings, "10" sorts before "2".
     */
    @JSONField(name = "benefitOrder")
    public String benefitOrder;
    @JSONField(name = "benefitRatio")
    public String benefitRatio;
    @JSONField(name = "beneficiaryType")
    public String beneficiaryType;
    @JSONField(name = "fullName")
    public String fullName;
    @JSONField(name = "mobile")
    public String mobile;

    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public String getBenefitOrder() {
        return benefitOrder;
    }

    public String getBenefitRatio() {
        return benefitRatio;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRelationToInsured() {
        return relationToInsured;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public void setBenefitOrder(String benefitOrder) {
        this.benefitOrder = benefitOrder;
    }

    public void setBenefitRatio(String benefitRatio) {
        this.benefitRatio = benefitRatio;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRelationToInsured(String relationToInsured) {
        this.relationToInsured = relationToInsured;
    }
}
