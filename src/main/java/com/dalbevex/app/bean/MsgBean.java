/*
 * Describes one message: its display text (title, subtitle, content, image URL, content type), a
 * numeric time alongside a preformatted timeStr, status, message type, msgId, and route fields
 * (title, type, param, authority, URL). It extends MessageRequest and overrides that type's
 * getRouteParam and setRouteParam so they use this class's own routeParam field. Every field
 * carries @JSONField with its own name, so fastjson reads and writes exactly these keys.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import app.router.auth.MessageRequest;

public class MsgBean extends MessageRequest {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "subtitle")
    public String subtitle;
    /**
     * A primitive long, so a missing value leaves 0 rather than null; timeStr is a separate field
     * and is not derived from this one here.
     */
    @JSONField(name = "time")
    public long time;
    @JSONField(name = "timeStr")
    public String timeStr;
    @JSONField(name = "imageUrl")
    public String imageUrl;
    @JSONField(name = "contentType")
    public String contentType;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "messageType")
    public String messageType;
    @JSONField(name = "routeTitle")
    public String routeTitle;
    @JSONField(name = "routeType")
    public String routeType;
    /**
     * Backs the overridden route-param accessors, so code that reads the route param through a
     * MessageRequest reference sees this field.
     */
    @JSONField(name = "routeParam")
    public String routeParam;
    @JSONField(name = "routeAuthority")
    public String routeAuthority;
    @JSONField(name = "routeUrl")
    public String routeUrl;
    @JSONField(name = "msgId")
    public String msgId;

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRouteAuthority() {
        return routeAuthority;
    }

    /**
     * Because this overrides the MessageRequest method, calls made through a MessageRequest
     * reference return this class's routeParam field.
     */
    @Override
    public String getRouteParam() {
        return routeParam;
    }

    public String getRouteTitle() {
        return routeTitle;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns 0 when the time was never set.
     */
    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRouteAuthority(String routeAuthority) {
        this.routeAuthority = routeAuthority;
    }

    /**
     * Writes only this class's field; code holding a MessageRequest reference reaches it through
     * dynamic dispatch.
     */
    @Override
    public void setRouteParam(String routeParam) {
        this.routeParam = routeParam;
    }

    public void setRouteTitle(String routeTitle) {
        this.routeTitle = routeTitle;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
