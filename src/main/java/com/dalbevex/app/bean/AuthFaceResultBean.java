/*
 * Holds a single trustPointLogId string with one getter and one setter.
 */
package com.dalbevex.app.bean;

public class AuthFaceResultBean {

    public String trustPointLogId;


    public String getTrustPointLogId() {
        return trustPointLogId;
    }

    public void setTrustPointLogId(String trustPointLogId) {
        this.trustPointLogId = trustPointLogId;
    }

}
