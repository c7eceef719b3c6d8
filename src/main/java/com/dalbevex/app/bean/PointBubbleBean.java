/*
 * Carries one reward entry parsed by fastjson: an activity name, a log id with its sign, and the
 * reward as both a number and a display text. The getters and setters only pass values through to
 * the public fields.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PointBubbleBean implements Serializable {
    public static final long serialVersionUID = 4799032772777330121L;

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    /**
     * Kept apart from rewardPoints. Nothing here derives one from the other, so the text can
     * disagree with the number.
     */
    @JSONField(name = "rewardPointsText")
    public String rewardPointsText;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    @JSONField(name = "logId")
    public String logId;

    public String getLogIdSign() {
        return logIdSign;
    }

    public void setLogIdSign(String logIdSign) {
        this.logIdSign = logIdSign;
    }

    @JSONField(name = "logIdSign")
    public String logIdSign;

    public String getRewardPointsText() {
        return rewardPointsText;
    }

    public void setRewardPointsText(String rewardPointsText) {
        this.rewardPointsText = rewardPointsText;
    }


    @JSONField(name = "actName")
    public String actName;

    public int getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    /**
     * Primitive, so it reads 0 when the JSON omits the key.
     */
    @JSONField(name = "rewardPoints")
    public int rewardPoints;
}
