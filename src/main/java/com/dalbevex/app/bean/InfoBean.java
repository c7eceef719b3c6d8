/*
 * Carries one information item (id, picture URL, summary, title and type text) as a
 * fastjson-mapped bean. Because it extends RouteRequest and is Serializable, it can be passed
 * wherever a RouteRequest is expected and can be stored or sent through Java serialization.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import app.router.auth.RouteRequest;

import java.io.Serializable;

public class InfoBean extends RouteRequest implements Serializable {

    /**
     * A fixed stream identifier for Java serialization; changing it makes previously serialized
     * InfoBean instances fail to deserialize.
     */
    public static final long serialVersionUID = 7293952297067601874L;

    @JSONField(name = "infoId")
    public String infoId;
    @JSONField(name = "infoPicUrl")
    public String infoPicUrl;
    @JSONField(name = "infoSummary")
    public String infoSummary;
    @JSONField(name = "infoTitle")
    public String infoTitle;
    @JSONField(name = "infoTypeText")
    public String infoTypeText;


    public String getInfoId() {
        return infoId;
    }

    public String getInfoPicUrl() {
        return infoPicUrl;
    }

    public String getInfoSummary() {
        return infoSummary;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInfoTypeText() {
        return infoTypeText;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setInfoPicUrl(String infoPicUrl) {
        this.infoPicUrl = infoPicUrl;
    }

    public void setInfoSummary(String infoSummary) {
        this.infoSummary = infoSummary;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInfoTypeText(String infoTypeText) {
        this.infoTypeText = infoTypeText;
    }
}
