// Stand-in for Google's CameraView sample library (com.google.android.cameraview, not in any registry), on the
// framework camera (android.hardware.Camera) as that library's Camera1 does: start() opens the back camera and starts
// its preview on a TextureView, takePicture() hands the camera's JPEG to the callbacks, stop() releases the camera.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final TextureView preview;
    private Camera camera;
    private int flash = Constants.FLASH_OFF;
    private boolean autoFocus;
    private AspectRatio aspectRatio = Constants.DEFAULT_ASPECT_RATIO;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new TextureView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (camera != null) {
                    setPreviewTexture(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Opens the back camera and starts the preview. */
    public void start() {
        if (camera != null) {
            return;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int k = 0; k < Camera.getNumberOfCameras(); k++) {
            Camera.getCameraInfo(k, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = k;
                break;
            }
        }
        camera = Camera.open(id);
        applyParameters();
        if (preview.isAvailable()) {
            setPreviewTexture(preview.getSurfaceTexture());
        }
        camera.startPreview();
        for (Callback c : callbacks) {
            c.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback c : callbacks) {
            c.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyParameters();
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyParameters();
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        applyParameters();
    }

    /** Takes a picture (after a focus run when the camera focuses continuously); the JPEG goes to onPictureTaken. */
    public void takePicture() {
        if (camera == null) {
            throw new IllegalStateException("Camera is not ready. Call start() before takePicture().");
        }
        String focus = camera.getParameters().getFocusMode();
        if (focus != null && focus.contains("continuous")) {
            camera.cancelAutoFocus();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    takePictureNow();
                }
            });
        } else {
            takePictureNow();
        }
    }

    private void takePictureNow() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                for (Callback cb : callbacks) {
                    cb.onPictureTaken(CameraView.this, data);
                }
                if (camera != null) {
                    camera.cancelAutoFocus();
                    camera.startPreview();
                }
            }
        });
    }

    private void setPreviewTexture(SurfaceTexture surface) {
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Flash, focus mode and the largest preview and picture sizes of the aspect ratio, where the camera has them. */
    private void applyParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        Camera.Size size = largest(p.getSupportedPreviewSizes());
        if (size != null) {
            p.setPreviewSize(size.width, size.height);
        }
        size = largest(p.getSupportedPictureSizes());
        if (size != null) {
            p.setPictureSize(size.width, size.height);
        }
        List<String> modes = p.getSupportedFocusModes();
        String focus = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
        if (modes != null && modes.contains(focus)) {
            p.setFocusMode(focus);
        }
        modes = p.getSupportedFlashModes();
        String flashMode = flash == Constants.FLASH_ON ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(flashMode)) {
            p.setFlashMode(flashMode);
        }
        camera.setParameters(p);
    }

    private Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (aspectRatio.matches(s.width, s.height) && (best == null || s.width > best.width)) {
                    best = s;
                }
            }
        }
        return best;
    }
}
