// Stand-in for Google's CameraView sample library (com.google.android.cameraview, not in any registry): width:height of
// a camera picture.
package com.google.android.cameraview;

public class AspectRatio {
    private final int x, y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** True when width:height equals this ratio. */
    public boolean matches(int width, int height) {
        return (long) width * y == (long) height * x;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
