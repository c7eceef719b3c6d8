/*
 * Plain data holder for one third-party application entry: ids, company code and name, an icon
 * URL, tip texts, a duration string and a list of authorized-info strings. Each field is public
 * and also has a getter and setter that read or write it directly with no checks, so null or empty
 * values pass through unchanged. No constructor is declared, so every field starts as null until
 * it is set.
 */
package com.dalbevex.app.bean;

import java.util.List;

public class ThirdServiceBean {

    public String applicationId;
    public String applicationName;
    public String companyCode;
    public String companyName;
    public String cooperationIconUrl;
    public String cooperationTips;
    public String duration;
    public String entranceTips;
    /**
     * The list is stored and returned by reference, so setAuthorizedInfo keeps the caller's own
     * list and later edits to it show through getAuthorizedInfo.
     */
    public List<String> authorizedInfo;

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public List<String> getAuthorizedInfo() {
        return authorizedInfo;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCooperationIconUrl() {
        return cooperationIconUrl;
    }

    public String getCooperationTips() {
        return cooperationTips;
    }

    public String getDuration() {
        return duration;
    }

    public String getEntranceTips() {
        return entranceTips;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAuthorizedInfo(List<String> authorizedInfo) {
        this.authorizedInfo = authorizedInfo;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCooperationIconUrl(String cooperationIconUrl) {
        this.cooperationIconUrl = cooperationIconUrl;
    }

    public void setCooperationTips(String cooperationTips) {
        this.cooperationTips = cooperationTips;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEntranceTips(String entranceTips) {
        this.entranceTips = entranceTips;
    }
}
