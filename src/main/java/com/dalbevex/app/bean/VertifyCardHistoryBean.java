/*
 * Plain holder for one exam record: an exam code, a platform code, a numeric exam id and an exam
 * URL, each read and written directly through public fields or matching accessors.
 */
package com.dalbevex.app.bean;

public class VertifyCardHistoryBean {

    public String examCode;
    public String platformCode;
    /**
     * A primitive int, so it reads 0 rather than null until it is set.
     */
    public int examId;
    public String examUrl;

    public String getExamCode() {
        return examCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public int getExamId() {
        return examId;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }
}
