/*
 * Describes one action attached to an order: a code, a display label, a URI and a RouteAttribute,
 * all mapped to JSON by fastjson. It is the element type of the action lists in OrderBean,
 * OrderDetailBean and OrderDetails.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import app.router.auth.RouteAttribute;

import java.io.Serializable;

public class OrderActionBean implements Serializable {

    public static final long serialVersionUID = -3888117770045972863L;

    @JSONField(name = "actionCode")
    public String actionCode;
    @JSONField(name = "actionLabel")
    public String actionLabel;
    @JSONField(name = "actionUri")
    public String actionUri;
    /**
     * A nested object whose JSON shape comes from RouteAttribute; Java serialization of this bean
     * succeeds only if this value is null or itself Serializable.
     */
    @JSONField(name = "route")
    public RouteAttribute route;

    public String getActionCode() {
        return actionCode;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public String getActionUri() {
        return actionUri;
    }

    public RouteAttribute getRoute() {
        return route;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }

    public void setRoute(RouteAttribute route) {
        this.route = route;
    }
}
