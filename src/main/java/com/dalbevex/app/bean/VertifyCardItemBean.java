/*
 * Plain holder for one card item: a camera image URL, an intro image URL, a resource type string
 * and a tips text. It has public fields and direct accessors with no checks, and each value is
 * null until it is set.
 */
package com.dalbevex.app.bean;

public class VertifyCardItemBean {
    public String cameraImgUrl;
    public String intrImgUrl;
    public String resType;
    public String tips;
    public String getCameraImgUrl() {
        return cameraImgUrl;
    }

    public String getIntrImgUrl() {
        return intrImgUrl;
    }

    public String getResType() {
        return resType;
    }

    public String getTips() {
        return tips;
    }

    public void setCameraImgUrl(String cameraImgUrl) {
        this.cameraImgUrl = cameraImgUrl;
    }

    public void setIntrImgUrl(String intrImgUrl) {
        this.intrImgUrl = intrImgUrl;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
