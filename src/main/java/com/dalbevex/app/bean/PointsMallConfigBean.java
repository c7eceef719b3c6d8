/*
 * Top-level payload that fastjson fills from two JSON keys: a RewardPointSummaryBean and a list of
 * PointActivityBean entries. The accessors hand back the stored references, so a caller that
 * changes the returned list changes this bean.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PointsMallConfigBean implements Serializable {
    public static final long serialVersionUID = -9133490952827826167L;

    public RewardPointSummaryBean getRewardPointSummary() {
        return rewardPointSummary;
    }

    public void setRewardPointSummary(RewardPointSummaryBean rewardPointSummary) {
        this.rewardPointSummary = rewardPointSummary;
    }

    @JSONField(name = "rewardPointSummary")
    public RewardPointSummaryBean rewardPointSummary;

    public List<PointActivityBean> getActivities() {
        return activities;
    }

    public void setActivities(List<PointActivityBean> activities) {
        this.activities = activities;
    }

    /**
     * Null when the key is absent.
     */
    @JSONField(name = "activities")
    public List<PointActivityBean> activities;
}
