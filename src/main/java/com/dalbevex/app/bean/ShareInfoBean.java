/*
 * Share details parsed by fastjson: an id, title, description, share type, thumbnail URL and
 * target URL. The accessors only pass values through, and toString lists all six values.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareInfoBean {

    @JSONField(name = "shareId")
    public String shareId;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "description")
    public String description;

    /**
     * A String rather than an enum, so any value the payload sends is kept. No check here limits
     * it to known types.
     */
    @JSONField(name = "shareType")
    public String shareType;



    @JSONField(name = "thumbUrl")
    public String thumbUrl;

    @JSONField(name = "targetUrl")
    public String targetUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each value is wrapped in single quotes, and a null one prints as 'null'. The output
     * therefore cannot tell a null field from the literal text null.
     */
    @Override
    public String toString() {
        return "ShareInfoBean{" +
                "shareId='" + shareId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", shareType='" + shareType + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                '}';
    }
}
