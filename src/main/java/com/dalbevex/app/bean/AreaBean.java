/*
 * Describes one area of a configured page as a tree. Each area has title, type, layout type, order
 * and style strings, a raw configuration map, its own list of ElementBean items and a list of
 * child areas of the same type.
 */
package com.dalbevex.app.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AreaBean implements Serializable {
    public static final long serialVersionUID = -6788745191449620393L;

    public String areaTitle;
    public String areaType;
    /**
     * A raw Map with no key or value types, so readers must cast what they take out of it.
     */
    public Map configAttrs;
    public String layoutType;
    /**
     * Order is a String here, so comparing it as a number needs parsing by the caller.
     */
    public String order;
    public String style;
    public List<ElementBean> elements;
    /**
     * A null list and an empty list both mean no children, so a recursive walk must check for null
     * before iterating.
     */
    public List<AreaBean> childAreas;

    public String getAreaTitle() {
        return areaTitle;
    }

    public void setAreaTitle(String areaTitle) {
        this.areaTitle = areaTitle;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public Map getConfigAttrs() {
        return configAttrs;
    }

    public void setConfigAttrs(Map configAttrs) {
        this.configAttrs = configAttrs;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<ElementBean> getElements() {
        return elements;
    }

    public void setElements(List<ElementBean> elements) {
        this.elements = elements;
    }

    public List<AreaBean> getChildAreas() {
        return childAreas;
    }

    public void setChildAreas(List<AreaBean> childAreas) {
        this.childAreas = childAreas;
    }
}
