/*
 * Pairs an event type string with a Bundle of data; the four constants give the type names.
 */
package com.dalbevex.app.bean;

import android.os.Bundle;

public class EventBean {
    public static final String LOGIN = "LOGIN";
    public static final String LOGOUT = "LOGOUT";

    //刷新页面
    public static final String REFRESH = "REFRESH";

    public static final String OCR = "OCR";

    public EventBean(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Any string is accepted as the type, not only the constants, and a null Bundle is stored as
     * given.
     */
    public String type;
    public Bundle data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

}
