/*
 * Holds four values with plain accessors: an action URL, a bioTokenId, an int status and tips
 * text.
 */
package com.dalbevex.app.bean;

public class FaceStatusBean {

    public String actionUrl;
    public String bioTokenId;
    /**
     * As an int, a status that is never set or missing from input reads as 0; no status value is
     * given a meaning here.
     */
    public int status;
    public String tips;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getBioTokenId() {
        return bioTokenId;
    }

    public void setBioTokenId(String bioTokenId) {
        this.bioTokenId = bioTokenId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
