// Stand-in for Google's CameraView sample library (com.google.android.cameraview, not in any registry): its defaults.
package com.google.android.cameraview;

public interface Constants {
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

    int FLASH_OFF = 0;
    int FLASH_ON = 1;
}
