// Stand-in for Megvii livenesslib's ICamera (obfuscated d.k.c.a.c_2): opens the front camera.
package d.k.c.a;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class c_2 {
    public Camera a;
    public int cameraId = 1;

    /** Opens the front camera at the supported preview size nearest 640x480; null on failure. */
    public Camera b(Activity activity) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int k = 0; k < Camera.getNumberOfCameras(); k++) {
                Camera.getCameraInfo(k, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = k;
                }
            }
            a = Camera.open(cameraId);
            Camera.Parameters params = a.getParameters();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                Camera.Size best = sizes.get(0);
                for (Camera.Size s : sizes) {
                    if (Math.abs(s.width * s.height - 640 * 480) < Math.abs(best.width * best.height - 640 * 480)) {
                        best = s;
                    }
                }
                params.setPreviewSize(best.width, best.height);
            }
            a.setParameters(params);
            a.setDisplayOrientation(a(activity));
            return a;
        } catch (Exception e) {
            a = null;
            return null;
        }
    }

    /** Rotation of the camera image against the screen. */
    public int a(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (Exception e) {
            return 90;
        }
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
