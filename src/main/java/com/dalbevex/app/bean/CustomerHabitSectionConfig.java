/*
 * Configures one habit section: a habit type, a title, the mutiple setting and a list of
 * ProfileConfigOption choices. Each field is bound to its JSON key by @JSONField and has plain
 * accessors. The class is Serializable with a fixed serialVersionUID.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomerHabitSectionConfig implements Serializable {
    public static final long serialVersionUID = -5338956882844343547L;

    @JSONField(name = "habitType")
    public String habitType;
    /**
     * The field and the JSON key are both spelled mutiple. If the field is renamed, the
     * annotation's name must stay the same to keep it bound to that key.
     */
    @JSONField(name = "mutiple")
    public String mutiple;
    @JSONField(name = "options")
    public List<ProfileConfigOption> options;
    @JSONField(name = "title")
    public String title;

    public String getHabitType() {
        return habitType;
    }

    public void setHabitType(String habitType) {
        this.habitType = habitType;
    }

    public String getMutiple() {
        return mutiple;
    }

    public void setMutiple(String mutiple) {
        this.mutiple = mutiple;
    }

    public List<ProfileConfigOption> getOptions() {
        return options;
    }

    public void setOptions(List<ProfileConfigOption> options) {
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
