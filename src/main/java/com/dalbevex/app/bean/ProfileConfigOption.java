/*
 * One selectable option with a key, display text and selected value, mapped from JSON by fastjson
 * through the annotated fields.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 所有数据选择字段
 */
public class ProfileConfigOption implements Serializable {
    public static final long serialVersionUID = 7291484824089047951L;

    @JSONField(name = "optionKey")
    public String optionKey;

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @JSONField(name = "optionText")
    public String optionText;
    /**
     * Held as a String rather than a boolean, so whatever text the JSON carries is kept as it is.
     * No check here turns it into true or false.
     */
    @JSONField(name = "selected")
    public String selected;
}
