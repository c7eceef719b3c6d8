/*
 * Page-level holder that groups a transaction id, an exam code and a tips text with the list of
 * VertifyCardItemBean items shown on the page.
 */
package com.dalbevex.app.bean;

import java.util.List;

public class VertifyCardPageBean {

    public String transactionId;
    public String examCode;
    public String tips;
    /**
     * Stored and returned by reference; setItems keeps the caller's list, and the field stays null
     * until set.
     */
    public List<VertifyCardItemBean> items;

    public String getTransactionId() {
        return transactionId;
    }

    public String getExamCode() {
        return examCode;
    }

    public List<VertifyCardItemBean> getItems() {
        return items;
    }

    public String getTips() {
        return tips;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setItems(List<VertifyCardItemBean> items) {
        this.items = items;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
