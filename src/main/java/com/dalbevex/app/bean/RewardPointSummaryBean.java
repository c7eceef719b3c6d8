/*
 * Summarises points as fastjson maps them: consumable, draw and receivable amounts, each as an int
 * and as a display string, plus a rule URL and a list of ElementBean. The accessors only read and
 * write the public fields, so the numbers and texts stay whatever the payload sent.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RewardPointSummaryBean implements Serializable {
    public static final long serialVersionUID = -4870248407212514173L;

    public int getConsumablePoints() {
        return consumablePoints;
    }

    public void setConsumablePoints(int consumablePoints) {
        this.consumablePoints = consumablePoints;
    }

    /**
     * Primitive, so an absent key leaves 0. A payload with consumablePoints 120 and no
     * consumablePointsText gives 120 here and null for the text.
     */
    @JSONField(name = "consumablePoints")
    public int consumablePoints;

    public String getConsumablePointsText() {
        return consumablePointsText;
    }

    public void setConsumablePointsText(String consumablePointsText) {
        this.consumablePointsText = consumablePointsText;
    }

    @JSONField(name = "consumablePointsText")
    public String consumablePointsText;

    public int getDrawPoints() {
        return drawPoints;
    }

    public void setDrawPoints(int drawPoints) {
        this.drawPoints = drawPoints;
    }

    /**
     * Separate from consumablePoints. No field here is computed from another, and no total of the
     * three amounts is kept.
     */
    @JSONField(name = "drawPoints")
    public int drawPoints;

    public String getDrawPointsText() {
        return drawPointsText;
    }

    public void setDrawPointsText(String drawPointsText) {
        this.drawPointsText = drawPointsText;
    }

    @JSONField(name = "drawPointsText")
    public String drawPointsText;

    public String getExchangeRuleUrl() {
        return exchangeRuleUrl;
    }

    public void setExchangeRuleUrl(String exchangeRuleUrl) {
        this.exchangeRuleUrl = exchangeRuleUrl;
    }

    @JSONField(name = "exchangeRuleUrl")
    public String exchangeRuleUrl;

    public List<ElementBean> getElements() {
        return elements;
    }

    public void setElements(List<ElementBean> elements) {
        this.elements = elements;
    }

    public List<ElementBean> elements;

    public int getReceivablePoints() {
        return receivablePoints;
    }

    public void setReceivablePoints(int receivablePoints) {
        this.receivablePoints = receivablePoints;
    }

    @JSONField(name = "receivablePoints")
    public int receivablePoints;

    public String getReceivablePointsText() {
        return receivablePointsText;
    }

    public void setReceivablePointsText(String receivablePointsText) {
        this.receivablePointsText = receivablePointsText;
    }

    @JSONField(name = "receivablePointsText")
    public String receivablePointsText;
}
