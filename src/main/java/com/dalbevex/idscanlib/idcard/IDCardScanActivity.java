/*
 * Runs a camera preview under a card-shaped guide and feeds preview frames to the native OCR
 * quality check until one passes, then opens the preview screen. onCreate parses the JSON
 * parameters, initialises OCRWrapper and starts a ScanThread that consumes frames from a one-slot
 * queue filled by onPreviewFrame. onResume opens and configures the camera before startPreview,
 * onPause releases it, and onDestroy stops and joins the thread. The thread rotates portrait
 * frames, maps the indicator's relative rectangle to even frame coordinates, and posts failure
 * text to the UI thread, refocusing after repeated failures.
 */
package com.dalbevex.idscanlib.idcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.idscan.ui.CloseClickListener;
import app.idscan.core.card.camera.PreviewSizeComparator;
import app.idscan.quality.QualityResult;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.idscanlib.OCRWrapper;
import com.dalbevex.idscanlib.R;
import com.dalbevex.idscanlib.idcard.ui.IDCardIndicator;
import com.dalbevex.idscanlib.idcard.util.RSAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class IDCardScanActivity extends Activity implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver screenReceiver = new ScreenReceiver();

    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Turning the screen off ends the scan instead of pausing it.
                finish();
            }
        }
    }

    /**
     * Tapping the preview texture forces a one-shot focus cycle.
     */
    public class FocusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            triggerAutoFocus();
        }
    }

    public Camera camera;
    public Camera.Size previewSize = null; // assigned in configureCamera();
    public TextureView textureView;
    public boolean surfaceReady = false;
    public boolean portrait = true; // orientation of the camera image

    public ImageView closeImage;

    public TextView titleView, errorMsgView;
    public IDCardIndicator indicator;
    /**
     * Created in onCreate with capacity one, so onPreviewFrame's offer drops frames while the
     * thread is busy and the thread always works on a recent frame instead of a backlog.
     */
    public BlockingQueue<byte[]> frameQueue;
    public ScanThread scanThread = null;

    public boolean frontSide = true;
    public String jsonParameters = "";
    /**
     * Degrees computed in startPreview; used both for the preview display and to rotate raw frame
     * data in ScanThread.
     */
    public int displayOrientation;

    public class ScanThread extends Thread {
        /**
         * Set by onDestroy before it interrupts the thread; checked after each take and after any
         * exception.
         */
        public boolean stopRequested = false;
        /**
         * Counts failures whose type code is 3 or less; read and written only inside runnables
         * posted to the UI thread.
         */
        public int failCount = 0;

        public void run() {
            while (true) {
                try {
                    byte[] frameData;

                    // Blocks until the camera offers a frame. The interrupt from onDestroy breaks
                    // this wait with an exception, handled in the catch below.
                    frameData = frameQueue.take();

                    // drop the following frame
                    frameQueue.take();

                    if (frameData == null) {
                        return;
                    }

                    if (stopRequested) {
                        return;
                    }

                    // previewSize is assigned by configureCamera, which onResume calls right before
                    // startPreview.
                    int frameWidth = previewSize.width;
                    int frameHeight = previewSize.height;

                    // reverse the sides if the orientations differ
                    if (portrait) {
                        // With a 1280x720 preview, rotating for portrait yields a 720-wide,
                        // 1280-high frame, hence the swap of the two sizes.
                        frameData = CommonUtils.rotateYuv(frameData, frameWidth, frameHeight, displayOrientation);
                        int temp = frameWidth;
                        frameWidth = frameHeight;
                        frameHeight = temp;
                    }

                    // get the current position of the indicator
                    RectF position = indicator.getPosition();

                    // scale the relative position to frame coordinates
                    Rect rect = new Rect();
                    // Truncating casts; for example a left of 0.25 on a 720-wide portrait frame
                    // gives 180.
                    rect.left = (int) (position.left * frameWidth);
                    rect.top = (int) (position.top * frameHeight);
                    rect.right = (int) (position.right * frameWidth);
                    rect.bottom = (int) (position.bottom * frameHeight);

                    // make the coordinates even
                    if (!isEven(rect.left)) {
                        // Left and top round up while right and bottom round down, so the crop
                        // only shrinks inside the scaled area: left 37 becomes 38, right 683
                        // becomes 682.
                        rect.left += 1;
                    }

                    if (!isEven(rect.top)) {
                        rect.top += 1;
                    }

                    if (!isEven(rect.right)) {
                        rect.right -= 1;
                    }

                    if (!isEven(rect.bottom)) {
                        rect.bottom -= 1;
                    }

                    // Returns a JSON string; only its Quality object is read. Empty output,
                    // unparsable JSON or a missing Quality object all leave the result null, and
                    // the loop just moves to the next frame.
                    String output = OCRWrapper.detect(frameData, frameWidth, frameHeight,
                            rect.left, rect.top, rect.right, rect.bottom, frontSide);

                    QualityResult parsedResult;

                    if (!TextUtils.isEmpty(output)) {
                        JSONObject ret;
                        try {
                            ret = JSON.parseObject(output);
                            if (ret != null) {
                                JSONObject quality = ret.getJSONObject("Quality");
                                if (quality != null) {
                                    parsedResult = QualityResult.parse(quality);
                                } else {
                                    parsedResult = null;
                                }
                            } else {
                                parsedResult = null;
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                            parsedResult = null;
                        }
                    } else{
                        parsedResult = null;
                    }

                    // Copied into a final local so the UI runnable below can capture it.
                    final QualityResult result = parsedResult;

                    if(result != null) {
                        // Success opens the preview, which finishes this activity, and the break
                        // ends the thread's loop.
                        if(result.failedType.equals(QualityResult.QualityFailedType.QUALITY_FAILED_TYPE_SUCCESS)) {
                            openPreview();
                            break;
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    errorMsgView.setText(result.failedDesc);

                                    // On the fourth counted failure in a row (count 4 > 3) the
                                    // queue is cleared, focus is requested, the queue is cleared
                                    // again so frames taken during the request are dropped, and
                                    // the count restarts at 0.
                                    if(result.failedType.code <= 3) {
                                        failCount++;
                                        if (failCount > 3) {
                                            frameQueue.clear();
                                            triggerAutoFocus();
                                            frameQueue.clear();

                                            failCount = 0;
                                        }
                                    }

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Covers the interrupt from onDestroy as well as processing errors; the loop
                    // keeps going unless a stop was requested.
                    e.printStackTrace();

                    if (stopRequested) {
                        return;
                    }
                }
            }
        }

        /**
         * Runs on the scan thread. The queue is cleared first so no stale frame waits in it.
         */
        public final void openPreview(){
            frameQueue.clear();

            Intent intent = new Intent();
            // Forwarding passes this activity's result target on, so the preview screen's
            // setResult reaches the caller of the scan screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("side", frontSide);
            intent.putExtra("jsonParameters", jsonParameters);
            intent.setClass(IDCardScanActivity.this, IDCardPreviewActivity.class);
            startActivity(intent);

            finish();
        }
    }

    /**
     * Does nothing while camera is null; onResume calls it after opening the camera and before
     * startPreview, which ScanThread relies on for previewSize.
     */
    public final void configureCamera() {
        if (camera != null) {
            int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
            int displayHeight = getWindowManager().getDefaultDisplay().getHeight();

            Camera.Parameters params = camera.getParameters();
            if (params != null) {

                // Scene and focus modes are set only when the device lists them, since unsupported
                // values make setParameters fail.
                params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

                if (params.getSupportedSceneModes() != null) {

                    if (params.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
                        params.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
                    }
                }

                // prefer 1280x720, otherwise the size that fits the display best
                List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
                // An exact 1280x720 entry wins; otherwise the list is sorted by
                // PreviewSizeComparator against the display size and its first entry is taken.
                Camera.Size selectedSize = null;

                for (Camera.Size size : previewSizes) {
                    if (size.width == 1280 && size.height == 720) {
                        selectedSize = size;
                        break;
                    }
                }

                if(selectedSize == null) {
                    Collections.sort(previewSizes, new PreviewSizeComparator(displayWidth, displayHeight));
                    selectedSize = previewSizes.get(0);
                }
                previewSize = selectedSize;

                params.setPreviewSize(previewSize.width, previewSize.height);

                List<String> focusModes = params.getSupportedFocusModes();
                if (focusModes != null) {
                    if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                }

                // One setParameters call applies white balance, scene, size and focus together.
                camera.setParameters(params);

                float requiredWidth = (float) displayWidth / previewSize.width;
                float requiredHeight = (float) displayHeight / previewSize.height;

                float requiredRatio = Math.min(requiredWidth, requiredHeight);

                int activeWidth = previewSize.width;
                int activeHeight = previewSize.height;
                if (portrait) {
                    int temp = activeWidth;
                    activeWidth = activeHeight;
                    activeHeight = temp;
                }

                float finalWidth = activeWidth * requiredRatio;
                float finalHeight = activeHeight * requiredRatio;
            }

            // The texture view and the indicator share the same full-size params, so the guide
            // overlays the whole preview and its relative position lines up with the frame.
            int defaultWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            int defaultHeight = RelativeLayout.LayoutParams.MATCH_PARENT;

            RelativeLayout.LayoutParams layoutParams;

            layoutParams = new RelativeLayout.LayoutParams(defaultWidth, defaultHeight);

            textureView.setLayoutParams(layoutParams);
            indicator.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        boolean success = true;

        // Without the extra, parameters become an empty string and no OCR initialisation happens.
        jsonParameters = getIntent().getStringExtra("jsonParameters");
        if(jsonParameters != null){
            try{
                JSONObject jsonObject = JSON.parseObject(jsonParameters);
                String auth = jsonObject.getString("Auth");
                String side = jsonObject.getString("Side");
                String test = jsonObject.getString("test");
                String brightnessThresh = jsonObject.getString("BrightnessThresh");
                String blurThreshHigh = jsonObject.getString("BlurThreshHigh");
                String blurThreshLow = jsonObject.getString("BlurThreshLow");
                String maxCmpCount = jsonObject.getString("MAX_CMP_COUNT");

                // Auth and Side are required; a missing one ends the activity below.
                if(TextUtils.isEmpty(auth) || TextUtils.isEmpty(side)){
                    success = false;
                }else{
                    // Side "0" selects the front; any other non-empty value selects the back.
                    frontSide = side.equals("0");

                    // -1 is passed for each threshold absent from the JSON.
                    int BrightnessThresh = -1;
                    int BlurThreshHigh = -1;
                    int BlurThreshLow = -1;
                    int MAX_CMP_COUNT = -1;

                    if(!TextUtils.isEmpty(brightnessThresh)) {
                        // Non-numeric text throws NumberFormatException, caught below, which marks
                        // the setup as failed.
                        BrightnessThresh = Integer.parseInt(brightnessThresh);
                    }

                    if(!TextUtils.isEmpty(blurThreshHigh)) {
                        BlurThreshHigh = Integer.parseInt(blurThreshHigh);
                    }

                    if(!TextUtils.isEmpty(blurThreshLow)) {
                        BlurThreshLow = Integer.parseInt(blurThreshLow);
                    }

                    if(!TextUtils.isEmpty(maxCmpCount)) {
                        MAX_CMP_COUNT = Integer.parseInt(maxCmpCount);
                    }

                    // The token is the current time in milliseconds joined to a fixed suffix,
                    // encrypted by RSAUtil, passed along with the four thresholds.
                    OCRWrapper.prepareAndInit(RSAUtil.encryptContent(System.currentTimeMillis() + "&abocr123456"),
                            BrightnessThresh, BlurThreshHigh, BlurThreshLow, MAX_CMP_COUNT);
                }
            } catch(Exception e){
                success = false;
            }

        }else{
            jsonParameters = "";
        }

        // finish does not return from onCreate, so the rest of the setup still runs, including the
        // thread start and receiver registration that onDestroy later undoes.
        if(!success){
            finish();
        }
        //side = 0 front, otherwise back;


        closeImage = findViewById(R.id.scanCloseImg);
        closeImage.setOnClickListener(new CloseClickListener(IDCardScanActivity.this));

        // Set to true here, so only the portrait branch runs.
        portrait = true; //default is portrait
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        textureView = findViewById(R.id.idcardscan_layout_surface);
        textureView.setSurfaceTextureListener(this);
        // Keeps the display on while the preview is visible.
        textureView.setKeepScreenOn(true);
        textureView.setOnClickListener(new FocusClickListener());

        errorMsgView = findViewById(R.id.idcardscan_error_msg);

        titleView = findViewById(R.id.idcardscan_title);
        indicator = findViewById(R.id.idcardscan_layout_indicator);
        indicator.setFaceSide(frontSide);
        if (frontSide) {
            titleView.setText(getText(R.string.front_side_hint));
        } else {
            titleView.setText(getText(R.string.back_side_hint));
        }

        // Must exist before the thread starts, since the thread takes from it at once.
        frameQueue = new LinkedBlockingDeque<byte[]>(1);

        // Started before the camera opens; it blocks on the queue until onResume starts the
        // preview.
        scanThread = new ScanThread();
        scanThread.start();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);

        // The flag is set before the interrupt so the loop's checks exit once the wait is broken.
        scanThread.stopRequested = true;
        scanThread.interrupt();

        try {
            // Waits for the scan thread to end before the activity is gone.
            scanThread.join();
            scanThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a focus cycle and then restores the continuous settings. Any failure, including a
     * null camera after onPause, is caught and logged.
     */
    public void triggerAutoFocus() {

        try {
            Camera.Parameters params = camera.getParameters();
            // Continuous focus is switched to auto first, the mode a one-shot autoFocus call works
            // in.
            if(params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
            }

            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean focused, Camera focusCamera) {
                    try {
                        // params is the same object changed above, so after a switch to auto this
                        // branch runs and restores continuous focus when supported.
                        if (!params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            }
                            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                            if (params.getSceneMode() != null && params.getSceneMode().contains(Camera.Parameters.SCENE_MODE_BARCODE)) {
                                params.setSceneMode(Camera.Parameters.SCENE_MODE_BARCODE);
                            }

                            // center weighted
                            if (params.getMaxNumMeteringAreas() > 0) {
                                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

                                // Camera.Area coordinates span -1000 to 1000 with 0,0 at the
                                // centre, so this one-unit rectangle meters just the centre, with
                                // weight 1 (1 × 1).
                                Rect rect = new Rect(0, 0, 1, 1);
                                meteringAreas.add(new Camera.Area(rect, rect.width() * rect.height()));
                                params.setExposureCompensation(0);
                                params.setMeteringAreas(meteringAreas);
                            }

                            camera.setParameters(params);
                        }
                        // Ends the one-shot focus cycle after the parameters are restored.
                        focusCamera.cancelAutoFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the remainder, so negative odd values give -1 and count as odd.
     */
    public boolean isEven(int value) {
        if (value % 2 == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the preview rotation in degrees for camera 0 from its sensor orientation and the
     * display rotation.
     */
    public int computeDisplayOrientation() {
        int rotation = 0;
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {

            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The front camera mirrors, so its sum is subtracted from 360. Back camera with
        // orientation 90 at rotation 0: (90 - 0 + 360) % 360 = 90. Front camera with orientation
        // 270 at rotation 0: (360 - 270) % 360 = 90.
        rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (info.orientation + degrees)
                % 360) % 360 : (info.orientation - degrees + 360) % 360;

        return rotation;
    }

    /**
     * Start the preview.
     */
    public final void startPreview() {
        // Called from onResume and onSurfaceTextureAvailable; it acts only once a camera is open
        // and the surface flag is set.
        if (surfaceReady && camera != null) {
            try {
                // An IOException is only logged; the callback and preview start still follow.
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Routes every preview frame to onPreviewFrame, which feeds the scan thread.
            camera.setPreviewCallback(this);

            camera.startPreview();

            if (portrait) {

                // Stored for ScanThread, which rotates each frame by the same angle.
                displayOrientation = computeDisplayOrientation();

                camera.setDisplayOrientation(displayOrientation);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is removed before stopping, so no frame arrives during release; nulling
        // camera makes the other camera methods skip or fail into their catch blocks.
        if (camera != null) {
            // We no longer need callbacks.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // offer never blocks: when the single slot is full it returns false and this frame is
        // dropped, so the camera thread is never held up.
        frameQueue.offer(data);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Throws a RuntimeException when the camera cannot be opened; it is caught and logged,
            // and configureCamera and startPreview are skipped.
            camera = Camera.open(0);
            // surfaceReady is set here too, so a resume with an existing texture starts the
            // preview without waiting for onSurfaceTextureAvailable. The camera is configured
            // before its preview starts.
            surfaceReady = true;
            configureCamera();
            startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Starts the preview when the texture becomes ready after the camera was opened.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
