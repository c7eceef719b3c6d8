/*
 * Version check result from JSON: a version number, OS type, title, content, download URL, an
 * md5Sign string and two booleans, force and needUpdate. Fastjson maps each annotated field by its
 * key. The boolean getters use the is prefix, and all accessors only read and write fields.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SystemVersionBean  implements Serializable {
    public static final long serialVersionUID = -2314675553717508609L;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    @JSONField(name = "content")
    public String content;
    @JSONField(name = "downloadUrl")
    public String downloadUrl;
    /**
     * Primitive booleans default to false, so a payload missing force or needUpdate reads as not
     * forced and no update needed.
     */
    @JSONField(name = "force")
    public boolean force;
    /**
     * Held as received; nothing here computes a digest or compares it with downloaded data.
     */
    @JSONField(name = "md5Sign")
    public String md5Sign;
    @JSONField(name = "needUpdate")
    public boolean needUpdate;
    @JSONField(name = "osType")
    public String osType;
    @JSONField(name = "title")
    public String title;
    /**
     * A String, so no numeric ordering between versions is defined here.
     */
    @JSONField(name = "versionNo")
    public String versionNo;

}
