/*
 * Holds one knowledge entry (id, title, content and a superscript text) as a fastjson-mapped bean.
 * Unlike InfoBean, it is not declared Serializable and has no serialVersionUID.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class KnowledgeBean {

    /**
     * Each annotation fixes the JSON key to the field's name, so renaming a Java field keeps the
     * wire format the same.
     */
    @JSONField(name = "knowledgeId")
    public String knowledgeId;
    @JSONField(name = "knowledgeTitle")
    public String knowledgeTitle;
    @JSONField(name = "knowledgeContent")
    public String knowledgeContent;
    @JSONField(name = "superscript")
    public String superscript;

    public String getKnowledgeContent() {
        return knowledgeContent;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setKnowledgeContent(String knowledgeContent) {
        this.knowledgeContent = knowledgeContent;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }
}
