/*
 * Serializable wrapper for an Attribute; routeFromHolder dispatches it without copying, unlike a
 * RouteAttribute.
 */
package app.router.auth;

import com.dalbevex.app.bean.Attribute;

import java.io.Serializable;

public class RouteAttributeHolder implements Serializable {
    public Attribute attribute;

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }
}
