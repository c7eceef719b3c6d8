/*
 * Serializable feedback category with a code, a description and a priority; the code and the
 * description have getters.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;

/**
 * A feedback question category from suggest-feedback.getInitConfig.
 */
public class QuestionTagBean implements Serializable {
    /**
     * A fixed version id keeps stored copies readable while the class shape stays compatible.
     */
    public static final long serialVersionUID = 1L;
    public String code;
    public String description;
    public String priority;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
