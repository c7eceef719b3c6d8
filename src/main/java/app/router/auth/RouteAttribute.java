/*
 * Serializable set of four strings that describes a route by its attributes. routeFromAttribute
 * hands it to RouteRequest.setAttribute, which copies each field into a new Attribute.
 * dispatchRoute then asks the server only when category, subCategory and businessCode are all
 * non-empty, and businessSign is optional.
 */
package app.router.auth;

import java.io.Serializable;

public class RouteAttribute implements Serializable {

    /**
     * Fixed value, so serialized instances stay readable as long as the class changes only in
     * compatible ways.
     */
    public static final long serialVersionUID = -7015553832675604637L;
    public String category;
    public String subCategory;
    public String businessCode;
    public String businessSign;

    public String getBusinessCode() {
        return businessCode;
    }

    public String getBusinessSign() {
        return businessSign;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setBusinessSign(String businessSign) {
        this.businessSign = businessSign;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
