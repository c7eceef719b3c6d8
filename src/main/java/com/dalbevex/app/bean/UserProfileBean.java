/*
 * Serializable holder for profile settings: a slogan, a subtitle and a list of
 * CustomerHabitSectionConfig entries. The @JSONField names tie each JSON key to its field for
 * fastjson, and the setters store values as given, null included.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserProfileBean implements Serializable {
    /**
     * Fixed id for Java serialization; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = -2145038900879135742L;
    @JSONField(name = "customerHabitSections")
    public List<CustomerHabitSectionConfig> customerHabitSections;
    @JSONField(name = "slogan")
    public String slogan;
    @JSONField(name = "subTitle")
    public String subTitle;

    public List<CustomerHabitSectionConfig> getCustomerHabitSections() {
        return this.customerHabitSections;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setCustomerHabitSections(List<CustomerHabitSectionConfig> list) {
        this.customerHabitSections = list;
    }

    public void setSlogan(String str) {
        this.slogan = str;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }
}
