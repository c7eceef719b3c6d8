/*
 * Registers two Robolectric cameras before each test: index 0 faces back at 90 degrees and index 1
 * faces front at 270. It also resets static state in PageNavigator and AuthorizeDialog, so a
 * dialog or pending navigation from one test does not carry into the next. liveness hands
 * LivenessPage a 720x1280 surface. feed then pushes preview frames through the camera shadow until
 * a condition holds or 300 frames have gone.
 */
package com.dalbevex.app.page.face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.dalbevex.app.page.common.FaceWebTestBase;
import com.dalbevex.app.page.common.LivenessPage;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.function.BooleanSupplier;

import app.dialog.AuthorizeDialog;
import app.login.PageNavigator;

/** Camera jobs: a back and a front camera; LivenessPage's preview started and fed frame by frame. */
@Config(shadows = {HostShadows.Yuv.class, HostShadows.JpegCamera.class})
public abstract class FaceTestBase extends FaceWebTestBase {
    int seed;

    @Before
    public void cameras() {
        PageNavigator.instance = null;
        AuthorizeDialog.showing = false;
        AuthorizeDialog.instance = null;
        // Cleared first because the camera info registry is static and would otherwise keep
        // entries from earlier tests.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Waits for LivenessPage and hands it its surface (Robolectric draws none). */
    LivenessPage liveness() {
        waitForPage(LivenessPage.class);
        LivenessPage page = (LivenessPage) top();
        page.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        return page;
    }

    /** Feeds preview frames (still = the same frame each time) until done holds. */
    void feed(LivenessPage page, boolean still, BooleanSupplier done) {
        Camera.Size s = page.cameraController.a.getParameters().getPreviewSize();
        // Built once for still mode; moving mode instead makes a new frame each step, with seed
        // advanced by 3 each time.
        byte[] same = HostShadows.nv21(s.width, s.height, 0);
        for (int k = 0; k < 300 && !done.getAsBoolean(); k++) {
            // While a is null no frame is sent, and the loop only waits and checks done.
            if (page.cameraController.a != null) {
                shadowOf(page.cameraController.a).invokePreviewCallback(still ? same : HostShadows.nv21(s.width, s.height, ++seed * 3));
            }
            // Each frame is given time until detector is null or its f is empty, and only then is
            // the next frame sent.
            waitFor(() -> page.detector == null || page.detector.f.isEmpty());
            sleep(10);
        }
        // Fails when 300 frames did not make done true.
        assertTrue(done.getAsBoolean());
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
