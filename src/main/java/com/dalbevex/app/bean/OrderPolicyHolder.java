/*
 * Data holder for an order's policy holder: name, certificate number, email, mobile number and
 * address. fastjson fills the public fields and callers read them through getters.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The policy holder of an order, as nested in OrderDetails.policyHolder.
 */
public class OrderPolicyHolder implements Serializable {

    /**
     * The JSONField names match the field names one for one, so renaming a Java field keeps its
     * JSON key only while the annotation stays unchanged.
     */
    @JSONField(name = "fullName")
    public String fullName;
    @JSONField(name = "certNo")
    public String certNo;
    @JSONField(name = "email")
    public String email;
    @JSONField(name = "mobile")
    public String mobile;
    @JSONField(name = "address")
    public String address;

    public String getFullName() {
        return fullName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
