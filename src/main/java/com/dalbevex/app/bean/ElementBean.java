/*
 * Describes one element inside an area: image URL, order, title, subtitle and superscript strings
 * plus a nested Style object, and it extends RouteRequest. The class is Serializable, and so is
 * its nested Style, which wraps a single style string.
 */
package com.dalbevex.app.bean;

import app.router.auth.RouteRequest;

import java.io.Serializable;

public class ElementBean extends RouteRequest implements Serializable {

    public static final long serialVersionUID = -3865879351404195869L;

    public String imageUrl;
    /**
     * Order is a String, so sorting elements by it as a number needs parsing.
     */
    public String order;
    /**
     * Unlike AreaBean.style, which is a plain String, this is an object, so matching JSON input
     * needs a nested object with a style key here.
     */
    public Style style;
    public String subTitle;
    public String superscript;
    public String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }


    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public static class Style implements Serializable {

        public String style;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }
}
