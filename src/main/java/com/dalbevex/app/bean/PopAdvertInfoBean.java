/*
 * Holds advert data received as JSON: an advert type, a resource type and URL, and an online
 * window given both as strings and as long timestamps. Fastjson fills the annotated fields by
 * their keys, and the accessors just read and write them. The class extends RouteAttributeHolder
 * and is Serializable.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import app.router.auth.RouteAttributeHolder;

import java.io.Serializable;

public class PopAdvertInfoBean extends RouteAttributeHolder implements Serializable {
    public static final long serialVersionUID = -1891268480561651689L;

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    /**
     * Both timestamps are primitives, so an absent key leaves them at 0. The getters do not
     * compare them with the current time or with each other.
     */
    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getOnlineEnd() {
        return onlineEnd;
    }

    public void setOnlineEnd(String onlineEnd) {
        this.onlineEnd = onlineEnd;
    }

    public String getOnlineStart() {
        return onlineStart;
    }

    public void setOnlineStart(String onlineStart) {
        this.onlineStart = onlineStart;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    @JSONField(name = "advertType")
    public String advertType;

    @JSONField(name = "endTimestamp")
    public long endTimestamp;

    /**
     * The string forms of the online window are stored apart from the long timestamps, and nothing
     * here keeps the two in step.
     */
    @JSONField(name = "onlineEnd")
    public String onlineEnd;

    @JSONField(name = "onlineStart")
    public String onlineStart;

    @JSONField(name = "resourceType")
    public String resourceType;

    @JSONField(name = "resourceUrl")
    public String resourceUrl;

    @JSONField(name = "startTimestamp")
    public long startTimestamp;
}
