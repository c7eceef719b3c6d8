/*
 * Data holder for one insured person: name, certificate number and relation to the holder, filled
 * by fastjson and read through getters.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One insured person of an order, as listed in OrderDetails.insureds.
 */
public class OrderInsuredBean implements Serializable {

    /**
     * Each JSONField name equals its field name, so fastjson maps the keys fullName, certNo and
     * relationToHolder straight onto these fields.
     */
    @JSONField(name = "fullName")
    public String fullName;
    @JSONField(name = "certNo")
    public String certNo;
    @JSONField(name = "relationToHolder")
    public String relationToHolder;

    public String getFullName() {
        return fullName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getRelationToHolder() {
        return relationToHolder;
    }
}
