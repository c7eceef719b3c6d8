/*
 * Holds one image path and a flag derived from it. setImagePath sets styleIsAdd to true when the
 * path is null or empty. Assigning imagePath directly leaves the flag unchanged.
 */
package com.dalbevex.app.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AddImageBean implements Serializable{
    public static final long serialVersionUID = -1988271213722134468L;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        styleIsAdd = TextUtils.isEmpty(this.imagePath);
    }

    public String imagePath;

    public boolean isStyleIsAdd() {
        return styleIsAdd;
    }

    //true 加号 false 图片帖子
    public boolean styleIsAdd;


}
