/*
 * Carries one address as strings: province, city and district names and codes, plus detail, full
 * text, postcode, contact and default marker. Each field has a plain getter and setter and a
 * fastjson @JSONField that names its JSON key, here the same as the field name. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddressBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after the class changes, as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = 5653333362435259084L;

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    /**
     * addrIdSign is a separate string from addrId. It is read and written on its own, and nothing
     * here ties the two together.
     */
    public String getAddrIdSign() {
        return addrIdSign;
    }

    public void setAddrIdSign(String addrIdSign) {
        this.addrIdSign = addrIdSign;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * The parameter is named contactNumberText, but it fills contactNumber, the field bound to the
     * JSON key "contactNumber".
     */
    public void setContactNumber(String contactNumberText) {
        this.contactNumber = contactNumberText;
    }

    /**
     * The default marker is a String, so any check on it is a string comparison that callers make;
     * this class gives no value of it a meaning.
     */
    public String getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(String defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getFullAddr() {
        return fullAddr;
    }

    public void setFullAddr(String fullAddr) {
        this.fullAddr = fullAddr;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Each annotation pins the JSON key. Renaming a Java field below leaves the key unchanged
     * while the annotation stays; changing the name attribute changes the key.
     */
    @JSONField(name = "addrId")
    public String addrId;
    @JSONField(name = "addrIdSign")
    public String addrIdSign;
    @JSONField(name = "cityCode")
    public String cityCode;
    @JSONField(name = "cityName")
    public String cityName;
    @JSONField(name = "contactName")
    public String contactName;
    @JSONField(name = "contactNumber")
    public String contactNumber;
    @JSONField(name = "defaultAddr")
    public String defaultAddr;
    @JSONField(name = "detailAddr")
    public String detailAddr;
    @JSONField(name = "districtCode")
    public String districtCode;
    @JSONField(name = "districtName")
    public String districtName;
    @JSONField(name = "fullAddr")
    public String fullAddr;
    @JSONField(name = "postCode")
    public String postCode;
    @JSONField(name = "provinceCode")
    public String provinceCode;
    @JSONField(name = "provinceName")
    public String provinceName;
}
