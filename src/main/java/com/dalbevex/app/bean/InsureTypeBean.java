/*
 * Serializable holder for a list of product type entries, each wrapping a single string value.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of insu_type: the product type names, in tab order.
 */
public class InsureTypeBean implements Serializable {

    public List<InsureTypesBean> insureTypes;

    public List<InsureTypesBean> getInsureTypes() {
        return insureTypes;
    }

    public void setInsureTypes(List<InsureTypesBean> insureTypes) {
        this.insureTypes = insureTypes;
    }

    /**
     * The nested entry is Serializable as well, because serializing the outer bean writes each
     * list element, and an element that is not Serializable would make that fail.
     */
    public static class InsureTypesBean implements Serializable {

        public String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
