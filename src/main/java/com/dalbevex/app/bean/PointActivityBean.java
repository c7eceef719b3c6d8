/*
 * Holds one activity entry parsed from JSON by fastjson. Each annotated field takes the JSON key
 * of the same name, and the getters and setters only read and write those public fields. Alongside
 * the strings, an ElementBean can be attached, and PointsMallConfigBean carries a list of these
 * entries.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PointActivityBean implements Serializable{
    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = -5260745740477942079L;

    public ElementBean elementBean;

    public String getActCode() {
        return actCode;
    }

    @JSONField(name = "actCode")
    public String actCode;

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getActDesc() {
        return actDesc;
    }

    @JSONField(name = "actDesc")
    public String actDesc;

    public void setActDesc(String actDesc) {
        this.actDesc = actDesc;
    }

    public String getActId() {
        return actId;
    }

    @JSONField(name = "actId")
    public String actId;

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActIdSign() {
        return actIdSign;
    }

    /**
     * Stored as received; this class never checks it against actId.
     */
    @JSONField(name = "actIdSign")
    public String actIdSign;

    public void setActIdSign(String actIdSign) {
        this.actIdSign = actIdSign;
    }

    public String getActLevel() {
        return actLevel;
    }

    @JSONField(name = "actLevel")
    public String actLevel;

    public void setActLevel(String actLevel) {
        this.actLevel = actLevel;
    }

    public String getActName() {
        return actName;
    }

    @JSONField(name = "actName")
    public String actName;

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActRouteUrl() {
        return actRouteUrl;
    }

    public void setActRouteUrl(String actRouteUrl) {
        this.actRouteUrl = actRouteUrl;
    }

    @JSONField(name = "actRouteUrl")
    public String actRouteUrl;

    public ElementBean getElementBean() {
        return elementBean;
    }

    public void setElementBean(ElementBean elementBean) {
        this.elementBean = elementBean;
    }

    public String getIconPathUrl() {
        return iconPathUrl;
    }

    public void setIconPathUrl(String iconPathUrl) {
        this.iconPathUrl = iconPathUrl;
    }

    @JSONField(name = "iconPathUrl")
    public String iconPathUrl;

    public String getImgPathUrl() {
        return imgPathUrl;
    }

    public void setImgPathUrl(String imgPathUrl) {
        this.imgPathUrl = imgPathUrl;
    }

    @JSONField(name = "imgPathUrl")
    public String imgPathUrl;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    @JSONField(name = "routeName")
    public String routeName;

    /**
     * There is no getter or setter, so code reads and writes this public field directly.
     */
    @JSONField(name = "actLogId")
    public String actLogId;
}
