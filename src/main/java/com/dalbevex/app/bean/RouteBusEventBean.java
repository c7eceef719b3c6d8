/*
 * Carries a single route URL. It starts as an empty string rather than null, so a read before
 * setRouteUrl yields non-null text.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;

public class RouteBusEventBean implements Serializable {
    public static final long serialVersionUID = 1361756606067116658L;

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String routeUrl = "";
}
