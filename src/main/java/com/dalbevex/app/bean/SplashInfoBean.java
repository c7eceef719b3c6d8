/*
 * Holds splash data from JSON: an advert type, an agreeId, title and content text, a resource type
 * and URL, and an online window given both as strings and as long timestamps. Fastjson maps each
 * annotated field by its key, and the accessors only read and write fields. It extends
 * RouteAttributeHolder and is Serializable. It repeats the advert and window fields of
 * PopAdvertInfoBean rather than inheriting them, so a change to one bean's fields does not reach
 * the other.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import app.router.auth.RouteAttributeHolder;

import java.io.Serializable;

public class SplashInfoBean extends RouteAttributeHolder implements Serializable {
    public static final long serialVersionUID = -2293749325383195998L;

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getAgreeId() {
        return agreeId;
    }

    public void setAgreeId(String agreeId) {
        this.agreeId = agreeId;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    @JSONField(name = "advertType")
    public String advertType;

    /**
     * Kept as text; this class does not use it.
     */
    @JSONField(name = "agreeId")
    public String agreeId;

    @JSONField(name = "content")
    public String content;

    /**
     * Primitive like startTimestamp, so an absent key leaves 0. Nothing here checks that the end
     * falls after the start.
     */
    @JSONField(name = "endTimestamp")
    public long endTimestamp;
    @JSONField(name = "onlineEnd")
    public String onlineEnd;
    @JSONField(name = "onlineStart")
    public String onlineStart;

    @JSONField(name = "resourceType")
    public String resourceType;

    @JSONField(name = "resourceUrl")
    public String resourceUrl;

    /**
     * Title and content are plain strings kept as received; nothing here formats or limits them.
     */
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "startTimestamp")
    public long startTimestamp;
}
