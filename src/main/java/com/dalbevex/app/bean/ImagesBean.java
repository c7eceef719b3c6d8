package com.dalbevex.app.bean;

import java.util.List;

/**
 * The image paths ImagesPage sends back to FeedbackPage after previewing or deleting.
 */
public class ImagesBean {
    public List<String> imagePaths;

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }
}
