/*
 * Describes one authentication node. Its name, sequence and entrance URL have their JSON keys
 * pinned by @JSONField. It also holds unannotated tips text and a nested AttributesBean with its
 * own personal-info, pointCode, tips and indicator strings. toString prints the outer fields. The
 * outer class is Serializable with a fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthNodeBean implements Serializable {

    public static final long serialVersionUID = 6389873592369285905L;

    @JSONField(name = "authNode")
    public String authNode;
    /**
     * authSeq is a String, so ordering nodes by it is a string comparison unless the caller parses
     * it.
     */
    @JSONField(name = "authSeq")
    public String authSeq;
    @JSONField(name = "entranceUrl")
    public String entranceUrl;

    /**
     * This tips field is separate from AttributesBean.tips, and the two can hold different text.
     */
    public String tips;

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public AttributesBean attributes;

    public String getAuthNode() {
        return authNode;
    }

    public void setAuthNode(String authNode) {
        this.authNode = authNode;
    }

    public String getAuthSeq() {
        return authSeq;
    }

    public void setAuthSeq(String authSeq) {
        this.authSeq = authSeq;
    }

    public String getEntranceUrl() {
        return entranceUrl;
    }

    public void setEntranceUrl(String entranceUrl) {
        this.entranceUrl = entranceUrl;
    }


    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * attributes is printed through the Object.toString that AttributesBean inherits, because that
     * class does not override it. The output shows a class name and hash code, not its fields. A
     * null attributes prints as null.
     */
    @Override
    public String toString() {
        return "AuthNodeBean{" +
                "authNode='" + authNode + '\'' +
                ", authSeq='" + authSeq + '\'' +
                ", entranceUrl='" + entranceUrl + '\'' +
                ", attributes=" + attributes +
                ", tips='" + tips + '\'' +
                '}';
    }

    /**
     * Static, so it can be created without an outer AuthNodeBean. It has no JSON annotations, so
     * its keys follow its field names.
     */
    public static class AttributesBean implements Serializable {

        public String authPersonalInfo;
        public String pointCode;
        public String tips;
        public String indicator;

        public String getAuthPersonalInfo() {
            return authPersonalInfo;
        }

        public void setAuthPersonalInfo(String authPersonalInfo) {
            this.authPersonalInfo = authPersonalInfo;
        }

        public String getPointCode() {
            return pointCode;
        }

        public void setPointCode(String pointCode) {
            this.pointCode = pointCode;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getIndicator() {
            return indicator;
        }

        public void setIndicator(String indicator) {
            this.indicator = indicator;
        }
    }
}
