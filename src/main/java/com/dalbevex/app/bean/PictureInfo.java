/*
 * Holds a camera image path set through the constructor; there is no setter.
 */
package com.dalbevex.app.bean;

public class PictureInfo {
    public String CameraImagePath;

    public PictureInfo(String cameraImagePath) {
        CameraImagePath = cameraImagePath;
    }

    public String getCameraImagePath() {
        return CameraImagePath;
    }

}
