/*
 * Settings for a result screen: a title, result text, a class name to go to, a countdown value and
 * button text. Field initializers supply defaults, and the two constructors overwrite some or all
 * of them.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;

public class ResultPageBean implements Serializable {
    public static final long serialVersionUID = 6562762064065457449L;
    public String pageTitle = "";

    public String getReslutTextString() {
        return reslutTextString;
    }

    public void setReslutTextString(String reslutTextString) {
        this.reslutTextString = reslutTextString;
    }

    public String getGoToClass() {
        return goToClass;
    }

    public void setGoToClass(String goToClass) {
        this.goToClass = goToClass;
    }

    public int getCountdowntime() {
        return countdowntime;
    }

    public void setCountdowntime(int countdowntime) {
        this.countdowntime = countdowntime;
    }

    /**
     * Field initializers run before this body, so pageTitle stays "" and countdowntime stays 5.
     * For example, new ResultPageBean("Saved", "x.Page", "Back") yields countdowntime 5 along with
     * the three given strings.
     */
    public ResultPageBean(String reslutTextString, String goToClass, String pretextString) {
        this.reslutTextString = reslutTextString;
        this.goToClass = goToClass;
        this.pretextString = pretextString;
    }

    public String reslutTextString = "设置成功";
    /**
     * Held as a fully qualified class name string; nothing here checks that the class exists.
     */
    public String goToClass = "com.dalbevex.app.page.MainPage";  // 结束后回到的页面
    public int countdowntime = 5;
    public String pretextString = "首页"; // 按钮文字

    /**
     * Sets all five values. The class declares no no-argument constructor.
     */
    public ResultPageBean(String pageTitle, String reslutTextString, String goToClass, int countdowntime, String pretextString) {
        this.pageTitle = pageTitle;
        this.reslutTextString = reslutTextString;
        this.goToClass = goToClass;
        this.countdowntime = countdowntime;
        this.pretextString = pretextString;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPretextString() {
        return pretextString;
    }

    public void setPretextString(String pretextString) {
        this.pretextString = pretextString;
    }
}
