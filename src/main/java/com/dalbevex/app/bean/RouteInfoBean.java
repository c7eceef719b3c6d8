/*
 * Groups a route item, a list of AuthNodeBean entries and an authFlag string, all mapped by
 * fastjson from keys of the same names. The flag is kept as text, and nothing here reads it to
 * decide anything.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RouteInfoBean implements Serializable {
    public static final long serialVersionUID = 3151654129940210784L;

    public String getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public RouteItemBean getRoute() {
        return route;
    }

    public void setRoute(RouteItemBean route) {
        this.route = route;
    }

    public List<AuthNodeBean> getAuthNodes() {
        return authNodes;
    }

    public void setAuthNodes(List<AuthNodeBean> authNodes) {
        this.authNodes = authNodes;
    }

    @JSONField(name = "authFlag")
    public String authFlag;

    @JSONField(name = "route")
    public RouteItemBean route;

    /**
     * Null when the key is absent, which is distinct from an empty list.
     */
    @JSONField(name = "authNodes")
    public List<AuthNodeBean> authNodes;
}
