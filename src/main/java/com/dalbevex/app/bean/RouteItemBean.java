/*
 * A route's title and URL as fastjson maps them. RouteInfoBean holds one of these under its route
 * key, and the accessors just pass values through.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RouteItemBean implements Serializable {
    public static final long serialVersionUID = -1625801996336062350L;

    @JSONField(name = "routeTitle")
    public String routeTitle;
    /**
     * Stored as text without validation.
     */
    @JSONField(name = "routeUrl")
    public String routeUrl;

    public String getRouteTitle() {
        return routeTitle;
    }

    public void setRouteTitle(String routeTitle) {
        this.routeTitle = routeTitle;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }
}
