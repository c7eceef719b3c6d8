/*
 * Holds a list of insurance product entries, where each InsuresBean carries a code, description,
 * image URL, name, premium and type text, all as strings. The outer bean only wraps the list. The
 * nested class extends RouteRequest, so each entry can be handed on as a RouteRequest, and both
 * classes are Serializable. Neither class uses @JSONField, so any JSON mapping relies on field or
 * property names.
 */
package com.dalbevex.app.bean;

import app.router.auth.RouteRequest;

import java.io.Serializable;
import java.util.List;

public class InsuranceListBean implements Serializable {

    public static final long serialVersionUID = -5620880577495782306L;

    /**
     * Stays null until set; the getter returns this same list reference, so a caller that modifies
     * it changes this bean.
     */
    public List<InsuresBean> insures;

    public List<InsuresBean> getInsures() {
        return insures;
    }

    public void setInsures(List<InsuresBean> insures) {
        this.insures = insures;
    }

    /**
     * Static, so entries can be created without an enclosing InsuranceListBean instance.
     */
    public static class InsuresBean extends RouteRequest implements Serializable {

        public static final long serialVersionUID = 4130821329321476649L;

        public String insureCode;
        public String insureDesc;
        public String insureImageUrl;
        public String insureName;
        /**
         * The premium is held as text, so the caller must parse it before any arithmetic.
         */
        public String insurePrem;
        public String insureTypeText;

        public String getInsureCode() {
            return insureCode;
        }

        public String getInsureDesc() {
            return insureDesc;
        }

        public String getInsureImageUrl() {
            return insureImageUrl;
        }

        public String getInsureName() {
            return insureName;
        }

        public String getInsurePrem() {
            return insurePrem;
        }

        public String getInsureTypeText() {
            return insureTypeText;
        }

        public void setInsureCode(String insureCode) {
            this.insureCode = insureCode;
        }

        public void setInsureDesc(String insureDesc) {
            this.insureDesc = insureDesc;
        }

        public void setInsureImageUrl(String insureImageUrl) {
            this.insureImageUrl = insureImageUrl;
        }

        public void setInsureName(String insureName) {
            this.insureName = insureName;
        }

        public void setInsurePrem(String insurePrem) {
            this.insurePrem = insurePrem;
        }

        public void setInsureTypeText(String insureTypeText) {
            this.insureTypeText = insureTypeText;
        }

        /**
         * Prints all six fields with their values in single quotes; a null field appears as
         * 'null', for example insureCode='null'.
         */
        @Override
        public String toString() {
            return "InsuresBean{" +
                    "insureCode='" + insureCode + '\'' +
                    ", insureDesc='" + insureDesc + '\'' +
                    ", insureImageUrl='" + insureImageUrl + '\'' +
                    ", insureName='" + insureName + '\'' +
                    ", insurePrem='" + insurePrem + '\'' +
                    ", insureTypeText='" + insureTypeText + '\'' +
                    '}';
        }
    }
}
