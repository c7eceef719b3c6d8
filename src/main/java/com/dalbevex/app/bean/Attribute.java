/*
 * Holds a flat set of display attributes on top of RouteAttribute: texts, colour, time, activity
 * results, contact and price values, points figures with their display texts, and avatar and
 * nickname. Every field is a public String with a plain getter and setter. Values that look
 * numeric, such as the points or PRICE, arrive unparsed, so any sum or comparison needs parsing by
 * the caller. The class is Serializable with a fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import app.router.auth.RouteAttribute;

import java.io.Serializable;

public class Attribute extends RouteAttribute implements Serializable {
    public static final long serialVersionUID = 8714448049022456190L;

    public String colorStr;
    public String content;
    public String desc;
    public String time;
    //气泡内容
    public String remindNum;
    //参与活动 返回的code
    public String actCode;

    public String getActIdSign() {
        return actIdSign;
    }

    public void setActIdSign(String actIdSign) {
        this.actIdSign = actIdSign;
    }

    //参与活动 返回的idSign
    public String actIdSign;

    /**
     * The getter and setter keep the upper-case field name, as getPHONE and setPHONE, so callers
     * must use that exact casing. PRICE and READONLY follow the same pattern.
     */
    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    /**
     * No format check is applied, so any string, including null, is stored as given.
     */
    public String PHONE;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String tips;

    public String PRICE;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String point;

    public String getExchangeRuleUrl() {
        return exchangeRuleUrl;
    }

    public void setExchangeRuleUrl(String exchangeRuleUrl) {
        this.exchangeRuleUrl = exchangeRuleUrl;
    }

    public String exchangeRuleUrl;

    public String getPrem() {
        return prem;
    }

    public void setPrem(String prem) {
        this.prem = prem;
    }

    /**
     * prem is kept as a String, like the price and points fields.
     */
    public String prem;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String buttonText;

    /**
     * certFlag and hasNickName are strings, not booleans, so a check on them is a string
     * comparison, and a missing value is null rather than false.
     */
    public String getCertFlag() {
        return certFlag;
    }

    public void setCertFlag(String certFlag) {
        this.certFlag = certFlag;
    }

    public String certFlag;

    public String getHasNickName() {
        return hasNickName;
    }

    public void setHasNickName(String hasNickName) {
        this.hasNickName = hasNickName;
    }

    public String hasNickName;

    /**
     * Each points figure comes in two fields: a raw value such as receivablePoints and a display
     * string such as receivablePointsText. Setting one never updates the other.
     */
    public String getReceivablePointsText() {
        return receivablePointsText;
    }

    public void setReceivablePointsText(String receivablePointsText) {
        this.receivablePointsText = receivablePointsText;
    }

    public String receivablePointsText;

    public String getConsumablePointsText() {
        return consumablePointsText;
    }

    public void setConsumablePointsText(String consumablePointsText) {
        this.consumablePointsText = consumablePointsText;
    }

    public String consumablePointsText;

    public String getDrawPointsText() {
        return drawPointsText;
    }

    public void setDrawPointsText(String drawPointsText) {
        this.drawPointsText = drawPointsText;
    }

    public String drawPointsText;

    public String getConsumablePoints() {
        return consumablePoints;
    }

    public void setConsumablePoints(String consumablePoints) {
        this.consumablePoints = consumablePoints;
    }

    public String consumablePoints;

    public String getDrawPoints() {
        return drawPoints;
    }

    public void setDrawPoints(String drawPoints) {
        this.drawPoints = drawPoints;
    }

    public String drawPoints;

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getReceivablePoints() {
        return receivablePoints;
    }

    public void setReceivablePoints(String receivablePoints) {
        this.receivablePoints = receivablePoints;
    }

    public String receivablePoints;

    public String getREADONLY() {
        return READONLY;
    }

    public void setREADONLY(String READONLY) {
        this.READONLY = READONLY;
    }

    /**
     * READONLY is a String, so it can be null, empty or any text; nothing here turns it into true
     * or false.
     */
    public String READONLY;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String avatar;
    public String nickName;
    public String number;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemindNum() {
        return remindNum;
    }

    public void setRemindNum(String remindNum) {
        this.remindNum = remindNum;
    }

    public String getContent() {
        return content;
    }

    /**
     * The parameter is named desc, but it sets content; the desc field is written only by setDesc.
     */
    public void setContent(String desc) {
        this.content = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc1) {
        this.desc = desc1;
    }


    /**
     * actCode and actIdSign are stored separately; nothing here checks that they came from the
     * same response.
     */
    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }


}
