/*
 * Question text and an int style, preset to the question "What is the waiting period?" and style 1
 * until a setter replaces them.
 */
package com.dalbevex.app.bean;

public class QuestionBean {

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String question = "什么是等待期?";
    public int style = 1;
}
