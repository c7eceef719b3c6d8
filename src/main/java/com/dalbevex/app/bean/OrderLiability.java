/*
 * Holds one coverage liability of an order (a code, a description and a sum insured) as a
 * fastjson-mapped Serializable bean used in OrderDetails' liabilities list.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderLiability implements Serializable {

    public static final long serialVersionUID = -6708947240156490268L;

    @JSONField(name = "liabilityCode")
    public String liabilityCode;
    @JSONField(name = "liabilityDesc")
    public String liabilityDesc;
    /**
     * The sum insured stays text, so comparing amounts as strings misorders them: "900" sorts
     * after "1000".
     */
    @JSONField(name = "sumInsured")
    public String sumInsured;

    public String getLiabilityCode() {
        return liabilityCode;
    }

    public String getLiabilityDesc() {
        return liabilityDesc;
    }

    public String getSumInsured() {
        return sumInsured;
    }

    public void setLiabilityCode(String liabilityCode) {
        this.liabilityCode = liabilityCode;
    }

    public void setLiabilityDesc(String liabilityDesc) {
        this.liabilityDesc = liabilityDesc;
    }

    public void setSumInsured(String sumInsured) {
        this.sumInsured = sumInsured;
    }
}
