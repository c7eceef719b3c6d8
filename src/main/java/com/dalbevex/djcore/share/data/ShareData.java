/*
 * Parcelable holder for one share: id, title, description, type, thumbnail URL, target URL and
 * thumbnail path. writeToParcel and the Parcel constructor handle these seven strings in the same
 * order, so a new field must be added at the same position in both. CREATOR rebuilds instances on
 * the receiving side.
 */
package com.dalbevex.djcore.share.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data of one share (the "settings" reply), handed to WXEntryActivity as a Parcelable extra.
 */
public class ShareData implements Parcelable {

    public String shareId;
    public String title;
    public String description;
    /**
     * "text", "image-text" or "image".
     */
    public String shareType;
    public String thumbUrl;
    public String targetUrl;
    public String thumbPath;

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public ShareData() {
    }

    /**
     * The reads must mirror writeToParcel exactly. A parcel carries no field names, so a swapped
     * pair would silently put the title into the description.
     */
    protected ShareData(Parcel in) {
        shareId = in.readString();
        title = in.readString();
        description = in.readString();
        shareType = in.readString();
        thumbUrl = in.readString();
        targetUrl = in.readString();
        thumbPath = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling, so it must stay public,
     * static and final.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written and read back as null.
        dest.writeString(shareId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shareType);
        dest.writeString(thumbUrl);
        dest.writeString(targetUrl);
        dest.writeString(thumbPath);
    }

    @Override
    public int describeContents() {
        // 0 means that no file descriptors are among the contents.
        return 0;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
