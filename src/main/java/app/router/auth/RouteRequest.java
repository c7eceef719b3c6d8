/*
 * Serializable description of a navigation target for dispatchRoute, which also puts it whole into
 * the login bundle for guests. Its fields choose the path: authority and routeUrl allow direct
 * navigation; otherwise prodId is looked up first and attribute second.
 */
package app.router.auth;

import com.dalbevex.app.bean.Attribute;

import java.io.Serializable;

public class RouteRequest implements Serializable {
    public static final long serialVersionUID = -8856668335847625375L;
    public Attribute attribute;
    public String routeUrl;
    public String routeType;
    public String prodId;
    public String businessSign;
    public String shareFlag;
    /**
     * Empty or 1 requires login and a server lookup; any other non-empty value lets a non-empty
     * routeUrl be opened directly.
     */
    public String authority;

    public Attribute getAttribute() {
        return attribute;
    }

    public String getAuthority() {
        return authority;
    }

    public String getBusinessSign() {
        return businessSign;
    }

    public String getProdId() {
        return prodId;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public String getShareFlag() {
        return shareFlag;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    /**
     * Builds a new Attribute from the four fields instead of keeping the RouteAttribute itself; a
     * null argument throws.
     */
    public void setAttribute(RouteAttribute attribute) {
        Attribute converted = new Attribute();
        converted.setCategory(attribute.getCategory());
        converted.setSubCategory(attribute.getSubCategory());
        converted.setBusinessCode(attribute.getBusinessCode());
        converted.setBusinessSign(attribute.getBusinessSign());
        this.attribute = converted;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setBusinessSign(String businessSign) {
        this.businessSign = businessSign;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }
}
