/*
 * Models an order's detail data: id and status fields, charge and coverage period descriptions,
 * effective and expiry times, an initial premium, a top section and a list of bottom sections
 * built from PolicyLineBean, and the order's actions. Unlike OrderDetails, it has no @JSONField
 * annotations, is not declared Serializable, and stores applicationId as a long and initialPremium
 * as an int. Two empty nested subclasses of PolicyLineBean give the top and bottom sections their
 * own named types.
 */
package com.dalbevex.app.bean;

import java.util.List;

public class OrderDetailBean {

    public long applicationId;
    public String applicationStatus;
    public String chargePeriodDesc;
    public String coveragePeriodDesc;
    public String effectiveTime;
    public String expiryTime;
    /**
     * A primitive int, so an unset premium reads as 0 and fractional amounts cannot be held.
     */
    public int initialPremium;
    /**
     * Declared as PolicyLineBean, but the only setter takes a TopSectionBean, so a plain
     * PolicyLineBean can be stored only by assigning the public field directly.
     */
    public PolicyLineBean topSection;
    public List<OrderActionBean> actions;
    public String applicationStatusCode;
    public String applyExpiredIn;
    /**
     * The element type is PolicyLineBean, so BottomSectionsBean instances fit here but are not
     * required.
     */
    public List<PolicyLineBean> bottomSections;

    public List<OrderActionBean> getActions() {
        return actions;
    }

    public long getApplicationId() {
        return applicationId;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public String getChargePeriodDesc() {
        return chargePeriodDesc;
    }

    public String getCoveragePeriodDesc() {
        return coveragePeriodDesc;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public int getInitialPremium() {
        return initialPremium;
    }

    public String getApplicationStatusCode() {
        return applicationStatusCode;
    }

    public String getApplyExpiredIn() {
        return applyExpiredIn;
    }

    public List<PolicyLineBean> getBottomSections() {
        return bottomSections;
    }

    public PolicyLineBean getTopSection() {
        return topSection;
    }

    public void setActions(List<OrderActionBean> actions) {
        this.actions = actions;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public void setApplicationStatusCode(String applicationStatusCode) {
        this.applicationStatusCode = applicationStatusCode;
    }

    public void setApplyExpiredIn(String applyExpiredIn) {
        this.applyExpiredIn = applyExpiredIn;
    }

    public void setBottomSections(List<PolicyLineBean> bottomSections) {
        this.bottomSections = bottomSections;
    }

    public void setChargePeriodDesc(String chargePeriodDesc) {
        this.chargePeriodDesc = chargePeriodDesc;
    }

    public void setCoveragePeriodDesc(String coveragePeriodDesc) {
        this.coveragePeriodDesc = coveragePeriodDesc;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setInitialPremium(int initialPremium) {
        this.initialPremium = initialPremium;
    }

    public void setTopSection(TopSectionBean topSection) {
        this.topSection = topSection;
    }

    /**
     * Adds no members; it only narrows the type that setTopSection accepts.
     */
    public static class TopSectionBean extends PolicyLineBean {

    }

    public static class BottomSectionsBean extends PolicyLineBean {

    }

}
