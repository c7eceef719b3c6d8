/*
 * Carries the same address parts as AddressBean, but without JSON annotations, so any JSON mapping
 * goes by the field and accessor names. Two fields differ: addrId is an int here, not a String,
 * and the contact number is stored in contactNumberText rather than contactNumber. The class is
 * Serializable with its own fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;

public class AddressResultBean implements Serializable {

    public static final long serialVersionUID = 430485658575671391L;

    /**
     * As an int, this defaults to 0 when it is never set, so 0 cannot be told apart from a missing
     * ID. Copying AddressBean's String addrId into it requires parsing.
     */
    public int addrId;
    public String addrIdSign;
    public String cityCode;
    public String cityName;
    public String contactName;
    /**
     * The name has a Text suffix, unlike AddressBean.contactNumber, so code that moves values
     * between the two beans has to map this field by hand.
     */
    public String contactNumberText;
    /**
     * Kept as a String; this class gives none of its values a meaning.
     */
    public String defaultAddr;
    public String detailAddr;
    public String districtCode;
    public String districtName;
    public String fullAddr;
    public String postCode;
    public String provinceCode;
    public String provinceName;

    /**
     * Returns the primitive, so callers never get null here, unlike from the String fields.
     */
    public int getAddrId() {
        return addrId;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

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

    public String getContactNumberText() {
        return contactNumberText;
    }

    public void setContactNumberText(String contactNumberText) {
        this.contactNumberText = contactNumberText;
    }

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
}
