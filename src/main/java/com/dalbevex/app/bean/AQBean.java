/*
 * Holds a list of knowledge entries. Each entry is a KnowledgesBean with content, ID, title and
 * superscript strings, kept as public fields with plain getters and setters.
 */
package com.dalbevex.app.bean;

import app.router.auth.RouteRequest;

import java.util.List;

public class AQBean {

    /**
     * Null until it is set. The getter returns this same list, so a caller that changes the
     * returned list changes the bean's contents.
     */
    public List<KnowledgesBean> knowledges;

    public List<KnowledgesBean> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<KnowledgesBean> knowledges) {
        this.knowledges = knowledges;
    }

    /**
     * Static, so entries can be built without an enclosing AQBean. Each entry also carries
     * everything it inherits from RouteRequest.
     */
    public static class KnowledgesBean extends RouteRequest {

        public String knowledgeContent;
        public String knowledgeId;
        public String knowledgeTitle;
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
}
