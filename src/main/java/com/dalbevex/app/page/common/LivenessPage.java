/*
 * Runs a face liveness check and, once it passes, sends a cropped face image to the server for
 * authentication. The detector is built from a raw model resource, the front camera is opened
 * through cameraController, and each preview frame is queued to the detector while a step is
 * active. Detector callbacks move through the steps in stepAnimator.g, show hints, or report
 * failure. After the last step, full and cropped frames are encoded, and the crop goes
 * Base64-encoded to authenticateBioTrustPoint. The type argument then decides whether the page
 * logs in, shows ResultPage or closes, and shared fields such as stepIndex, hintCounter and
 * resultJson carry state between these callbacks.
 */
package com.dalbevex.app.page.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AuthFaceResultBean;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.bean.SwichButtonStatus;
import app.dialog.AuthorizeDialog;
import app.dialog.ConfirmCallback;
import app.login.PageNavigator;
import com.dalbevex.app.page.callback.HintAnimationListener;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;
import app.log.Logger;
import app.ui.util.PrefsUtil;
import app.ui.widget.MessageDialogFragment;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import com.google.gson.Gson;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.view.CircleBarView;

import com.megvii.livenessdetection.DetectionConfig;
import app.face.codec.ImageEncoder;
import app.face.codec.model.FaceResult;
import app.face.codec.yuv.YuvFrameEncoder;
import d.k.c.a.b_2;
import d.k.c.a.c_2;
import d.k.c.a.d_2;
import d.k.c.a.e_2;
import d.k.c.a.f;
import d.k.c.a.g;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the camera preview callback, the detector's Detector.b_2 callbacks (the three a(...)
 * overloads) and the TextureView surface listener, so one object receives frames, detection events
 * and surface lifecycle.
 */
public class LivenessPage extends BasePage implements Camera.PreviewCallback, Detector.b_2, TextureView.SurfaceTextureListener {
    public TextureView textureView;

    public LinearLayout tipsLayout;
    /**
     * In this class, c holds the two alternating step views, f indexes the visible one (-1 before
     * any step), e caches drawables by resource id, b is the context used for resources, and g is
     * the ordered list of Detector.c_2 steps.
     */
    public d_2 stepAnimator;
    public RelativeLayout rootLayout;
    public Detector detector;
    public c_2 cameraController;
    /**
     * Set true when the TextureView surface becomes available and false when it is destroyed.
     */
    public boolean surfaceReady = false;
    public b_2 frameCollector;
    public e_2 logger;
    public Handler handler;
    /**
     * Day stamp in yyyyMMdd form, passed with each failure name to logger.a on a background
     * thread.
     */
    public String dateTag;
    /**
     * Throttles on-screen hints: it is incremented on each upright frame and reset to 0 whenever a
     * hint is written, so a new hint appears only after the count exceeds 10, i.e. at most once
     * every 11 frames.
     */
    public int hintCounter = 0;

    /**
     * Created with an empty "imgs" array when the face first passes the guide checks, and filled
     * with "result" and "resultcode" in showResult.
     */
    public JSONObject resultJson;
    public Camera camera;
    /**
     * Encoded bytes of the full frame from frameCollector after the last step; cleared on retry.
     */
    public byte[] fullFrame;
    /**
     * Encoded bytes of the cropped face from the same frame; when non-empty this is what gets
     * Base64-encoded and sent for authentication.
     */
    public byte[] cropFrame;

    public g orientation;
    /**
     * Fraction applied to the fitted preview size, so the TextureView is drawn at 85% of the
     * largest size that fits the screen.
     */
    public float previewScale = 0.85F;

    /**
     * Built fresh in onShowing; faceGuide.a(frame) yields the list of hints consumed by showHints.
     */
    public d.k.b.c_2 faceGuide;
    /**
     * Guards the start of the action sequence so the first empty hint list starts it only once per
     * onShowing; later empty lists do nothing.
     */
    public boolean noFaceStarted;
    public FrameLayout closeView;
    public TextView promptText;
    public TextView hintText;
    public CircleBarView progressView;
    public String bioTokenId;
    public String trustLogIdTag;
    public String pointCode;
    public String cropBase64;
    /**
     * 1 runs the login path; 2, 3 and 4 lead to ResultPage after success, and 2 or 3 also post
     * SwichButtonStatus(true).
     */
    public int type; //1为登录

    /**
     * Swaps the two step views: the visible one animates out and the other is filled with the
     * step's animated image and name, then animates in.
     */
    public void showStep(Detector.c_2 step, long delay) {
        Animation rightInAnim = AnimationUtils.loadAnimation(stepAnimator.b, R.anim.liveness_rightin);
        Animation leftOutAnim = AnimationUtils.loadAnimation(stepAnimator.b, R.anim.liveness_leftout);
        // On the first call after onShowing, f is -1, so view 0 is hidden here and the toggle
        // below yields 0, making view 0 the first step view; afterwards the index alternates 0, 1,
        // 0 and so on.
        if (stepAnimator.f != -1) {
            stepAnimator.c[stepAnimator.f].setVisibility(View.INVISIBLE);
            stepAnimator.c[stepAnimator.f].setAnimation(leftOutAnim);
        } else {
            stepAnimator.c[0].setVisibility(View.INVISIBLE);
            stepAnimator.c[0].startAnimation(leftOutAnim);
        }
        // 两个步骤视图交替显示
        stepAnimator.f = stepAnimator.f == 0 ? 1 : 0;
        View stepView = stepAnimator.c[stepAnimator.f];
        ImageView stepImage = stepView.findViewById(R.id.detection_step_image);
        int drawableId = -1;
        // Mapping is by the ordinal position of Detector.c_2, not its name, so reordering that
        // enum changes which animation each step gets; yaw covers ordinals 3, 5 and 6 and pitch
        // covers 4, 8 and 9.
        switch (step.ordinal()) {
            case 1:
                drawableId = R.drawable.liveness_eye_open_closed;
                break;
            case 2:
                drawableId = R.drawable.liveness_mouth_open_closed;
                break;
            case 3:
            case 5:
            case 6:
                drawableId = R.drawable.liveness_head_yaw;
                break;
            case 4:
            case 8:
            case 9:
                drawableId = R.drawable.liveness_head_pitch;
                break;
            default:
                break;
        }
        // Each drawable resource is loaded once and then reused from stepAnimator.e; the cast
        // below requires that every mapped resource is an AnimationDrawable.
        Drawable drawable = stepAnimator.e.get(drawableId);
        if (drawable == null) {
            drawable = stepAnimator.b.getResources().getDrawable(drawableId);
            stepAnimator.e.put(drawableId, drawable);
        }
        stepImage.setImageDrawable(drawable);
        ((AnimationDrawable) stepImage.getDrawable()).start();
        TextView stepName = stepView.findViewById(R.id.detection_step_name);
        String name;
        // Same ordinal mapping as the image: 1 blink, 2 open mouth, 3 shake head, 4 nod, 5 turn
        // left, 6 turn right, 8 raise head, 9 lower head; other ordinals leave the name null.
        switch (step.ordinal()) {
            case 1:
                name = "眨眼";
                break;
            case 2:
                name = "张嘴";
                break;
            case 3:
                name = "左右摇头";
                break;
            case 4:
                name = "上下点头";
                break;
            case 5:
                name = "左转";
                break;
            case 6:
                name = "右转";
                break;
            case 8:
                name = "向上抬头";
                break;
            case 9:
                name = "向下点头";
                break;
            default:
                name = null;
                break;
        }
        stepName.setText(name);
        stepAnimator.c[stepAnimator.f].setVisibility(View.VISIBLE);
        stepAnimator.c[stepAnimator.f].startAnimation(rightInAnim);
    }

    public LivenessPage(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // Reads the caller's arguments: bioTokenId, trustLogIdTag and pointCode are sent with the
        // authentication request, and type selects what happens after success.
        Bundle arguments = getArguments();
        bioTokenId = arguments.getString("bioTokenId");
        trustLogIdTag = arguments.getString("trustLogIdTag");
        pointCode = arguments.getString("pointCode");
        type = arguments.getInt("type");
        // The detector uses the builder's default configuration; any change to detection
        // thresholds or step timing would go through this builder.
        DetectionConfig.Builder configBuilder = new DetectionConfig.Builder();
        DetectionConfig detectorConfig = configBuilder.build();
        detector = new Detector(getContext(), detectorConfig);

        // 读取模型文件
        ByteArrayOutputStream modelStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        InputStream inputStream = null;
        try {
            inputStream = getContext().getResources().openRawResource(R.raw.model);
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                modelStream.write(buffer, 0, read);
            }
            modelStream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }

        //必须设置， 否则无法开始人脸识别
        boolean initSuccess = detector.a(getContext(), modelStream.toByteArray());
        // If the detector rejects the model, the user is told and the page is closed.
        if (!initSuccess) {
            Toast.makeText(getContext(), "检测器初始化失败", Toast.LENGTH_LONG).show();
            CloseThisPage();
        }
        // stepAnimator.a() runs off the main thread; stepAnimator must already have been created
        // in initView or this thread throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                stepAnimator.a();
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.liveness_layout;
    }

    @Override
    public void initEvent() {
        // The close button simply closes the page; the camera is released in onHiding.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseThisPage();
            }
        });
    }

    @Override
    public void initView(View view) {
        // The fields of f are computed once per process and reused until one of them is zero. For
        // example, with density 3 and a 1080 x 2340 screen, f.f = f.g = 90 and f.d = 1080 - 180 =
        // 900, while f.h = 150, f.i = 120 and f.e = 2340 - 270 = 2070.
        frameCollector = new b_2();
        orientation = new g(getContext());
        Context context = getContext();
        if (f.d == 0.0F || f.e == 0.0F || f.a == 0 || f.b == 0 || f.c == 0.0F) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            f.c = displayMetrics.density;
            float density = f.c;
            f.a = displayMetrics.widthPixels;
            f.b = displayMetrics.heightPixels;
            int densityDpi = displayMetrics.densityDpi;
            f.f = 30.0F * density;
            f.g = f.f;
            f.h = 50.0F * density;
            f.i = 40.0F * density;
            f.d = f.a - f.f - f.g;
            f.e = f.b - f.h - f.i;
        }


        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // Formats today's date, e.g. 20240105 style, used as dateTag for logger.a calls.
        dateTag = new SimpleDateFormat("yyyyMMdd").format(date);
        // Main-thread handler used to post restartTask; its queue is cleared in onHiding.
        handler = new Handler();
        logger = new e_2();
        rootLayout = findViewById(R.id.liveness_layout_rootRel);
        stepAnimator = new d_2(getContext(), rootLayout);
        cameraController = new c_2();
        promptText = findViewById(R.id.liveness_layout_promptText);
        hintText = findViewById(R.id.detection_hint);
        textureView = findViewById(R.id.liveness_layout_textureview);
        textureView.setSurfaceTextureListener(this);
        tipsLayout = findViewById(R.id.liveness_layout_bottom_tips_head);
        tipsLayout.setVisibility(View.VISIBLE);
        closeView = findViewById(R.id.close);
        progressView = findViewById(R.id.circle_view);
        // Both step views start invisible; showStep and showHints make one visible at a time.
        stepAnimator.c = new View[2];
        stepAnimator.c[0] = stepAnimator.a.findViewById(R.id.liveness_layout_first_layout);
        stepAnimator.c[1] = stepAnimator.a.findViewById(R.id.liveness_layout_second_layout);
        for (View stepView : stepAnimator.c) {
            stepView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the detector reference only; the camera itself is released in onHiding, not here.
        if (detector != null) {
            detector = null;
        }
        if (stepAnimator != null) {
            stepAnimator.a = null;
            stepAnimator.b = null;
            if (stepAnimator.e != null) {
                stepAnimator.e.clear();
            }
        }
        // Unregisters the orientation listener from the SensorManager held in orientation.a, but
        // only when orientation.b is set.
        if (orientation != null && orientation.b != null) {
            SensorManager sensorManager = orientation.a;
            if (sensorManager != null) {
                sensorManager.unregisterListener(orientation);
            }
        }
    }

    @Override
    public void onHiding() {
        // Removes a pending restartTask so it cannot run against a released camera.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (cameraController != null) {
            // The preview callback is cleared before release so no onPreviewFrame arrives for a
            // released camera; nulling cameraController.a also makes restartDetection a no-op from
            // now on.
            Camera controllerCamera = cameraController.a;
            if (controllerCamera != null) {
                controllerCamera.stopPreview();
                cameraController.a.setPreviewCallback(null);
                cameraController.a.release();
                cameraController.a = null;
            }
        }
        // Clearing camera lets the next onShowing reopen the camera instead of returning early.
        this.camera = null;
        CloseThisPage();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Reads the preview size on every frame so the frame wrapper gets the current dimensions.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        Detector detector = this.detector;
        int size_width = previewSize.width;
        int size_height = previewSize.height;
        // Rotation for the detector is the complement of cameraController.a's angle; e.g. a value
        // of 270 gives 90.
        int detectionAngle = 360 - cameraController.a(getBaseActivity());
        // A frame is queued only when detector.b is non-zero, detector.h and the current step
        // detector.q are set, the step is not DONE, and detector.i is false; otherwise the frame
        // is dropped.
        if (detector.b != 0 && detector.h != null && detector.q != null && detector.q != Detector.c_2.DONE && !detector.i) {
            YuvFrameEncoder frame = new YuvFrameEncoder(bytes, size_width, size_height, detectionAngle, detector.q);
            try {
                // Exceptions from offer are swallowed, so a frame that cannot be queued is simply
                // skipped.
                detector.f.offer(frame);
            } catch (Exception ignore) {
            }
        } else {
            String.format("detector inited:%b, detectionlistener is null:%b", detector.b != 0, detector.h == null);
        }

    }


    @Override
    public void onShowing() {
        // Returns early if a camera is already open, so repeated onShowing calls do not reopen the
        // camera or reset the guide.
        if (camera != null) {
            return;
        }
        // Resets the start guard so the action sequence begins again once the face passes the
        // guide checks.
        noFaceStarted = false;
        camera = cameraController.b(getBaseActivity());
        if (camera != null) {
            Camera.getCameraInfo(1, new Camera.CameraInfo());
            Camera.Size previewSize = cameraController.a.getParameters().getPreviewSize();
            // The camera preview is landscape, so its height is compared with screen width and its
            // width with screen height, and the smaller ratio keeps the whole preview on screen.
            // For example, 1280x720 on 1080x2340 gives min(1.5, 1.83) = 1.5, i.e. 1080x1920, then
            // 918x1632 after previewScale.
            float scaleFactor = Math.min((f.a * 1.0F) / previewSize.height, (f.b * 1.0F) / previewSize.width);
            int previewWidth = (int) (previewSize.height * scaleFactor);
            int previewHeight = (int) (scaleFactor * previewSize.width);
            RelativeLayout.LayoutParams textureLayoutParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (textureLayoutParams.width * previewScale), (int) (textureLayoutParams.height * previewScale));
            int textureLayoutMarginTop = textureLayoutParams.height;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textureView.setLayoutParams(layoutParams);
            // A new face guide is centred at (0.5, 0.5), with m and f set to the values the page
            // uses.
            faceGuide = new d.k.b.c_2(0.5F, 0.5F);
            faceGuide.m = 0.6F;
            faceGuide.f = 150.0F;
            // Setting f to -1 makes the next showStep start from view 0.
            stepAnimator.f = -1;
        } else {
            // Without a front camera the page cannot run, so it shows a toast and closes.
            Toast.makeText(getContext(), "打开前置摄像头失败", Toast.LENGTH_LONG).show();
            CloseThisPage();
        }
    }


    /**
     * Starts the preview on the TextureView's surface, then registers this page with the detector
     * and as the preview callback, so frames flow only once a surface exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surfaceReady = true;
        if (surfaceReady) {
            c_2 cameraController = this.cameraController;
            SurfaceTexture textureSurface = textureView.getSurfaceTexture();
            Camera camera = cameraController.a;
            if (camera != null) {
                try {
                    camera.setPreviewTexture(textureSurface);
                    cameraController.a.startPreview();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }

        // Registers this page with the detector before the preview callback is set, so the first
        // delivered frame already finds it registered.
        detector.a(this);
        if (cameraController.a != null) {
            cameraController.a.setPreviewCallback(this);
        }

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

    /**
     * Called after each upright frame in a(long, ImageEncoder); it has no body here.
     */
    public void onFrameProcessed() {
    }

    /**
     * An empty or null hint list means the face passed the guide checks: the first time, it starts
     * progress at 80 over 800, swaps the tips layout for step view 0, posts restartTask and
     * creates resultJson. A non-empty list picks a message from the first hint only.
     */
    public void showHints(List<d.k.b.c_2.a_2> hints) {
        if ((hints == null) || (hints.size() == 0)) {
            if (!noFaceStarted) {
                noFaceStarted = true;
                progressView.a(80.0F, 800);
                Animation rightInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.liveness_rightin);
                Animation leftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.liveness_leftout);
                tipsLayout.startAnimation(leftOutAnim);
                stepAnimator.c[0].setVisibility(View.VISIBLE);
                stepAnimator.c[0].startAnimation(rightInAnim);
                // The listener is attached after the animation has started; it receives this page.
                leftOutAnim.setAnimationListener(new HintAnimationListener(this));
                // Posting instead of calling directly lets the current detector callback return
                // before detection restarts; onHiding removes the task if it is still pending.
                handler.post(restartTask);
                try {
                    resultJson = new JSONObject();
                    JSONArray imgs = new JSONArray();
                    resultJson.put("imgs", imgs);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            String hint = "";
            // Not found, position deviated and incomplete face all share one message; a hint not
            // matched below leaves the text empty.
            if (hints.get(0) == d.k.b.c_2.a_2.FACE_NOT_FOUND) {
                hint = "请让我看到您的正脸";
            } else if ((hints.get(0) != d.k.b.c_2.a_2.FACE_POS_DEVIATED) && (hints.get(0) != d.k.b.c_2.a_2.FACE_NONINTEGRITY)) {
                if (hints.get(0) == d.k.b.c_2.a_2.FACE_TOO_DARK) {
                    hint = "请让光线再亮点";
                } else if (hints.get(0) == d.k.b.c_2.a_2.FACE_TOO_BRIGHT) {
                    hint = "请让光线再暗点";
                } else if (hints.get(0) == d.k.b.c_2.a_2.FACE_TOO_SMALL) {
                    hint = "请再靠近一些";
                } else if (hints.get(0) == d.k.b.c_2.a_2.FACE_TOO_LARGE) {
                    hint = "请再离远一些";
                } else if (hints.get(0) == d.k.b.c_2.a_2.FACE_TOO_BLURRY) {
                    hint = "请避免侧光和背光";
                } else if (hints.get(0) == d.k.b.c_2.a_2.FACE_OUT_OF_RECT) {
                    hint = "请保持脸在人脸框中";
                }
            } else {
                hint = "请让我看到您的正脸";
            }
            // Hint text is throttled by hintCounter, so under steady hints it changes at most once
            // every 11 frames.
            if (hintCounter > 10) {
                hintCounter = 0;
                promptText.setText(hint);
                hintText.setText(hint);
            }
        }

    }

    /**
     * result is a string resource id whose text goes into resultJson; resultJson must already
     * exist from showHints. With a cropped image the server check runs, otherwise a dialog offers
     * exit or a retry that clears both frames and restarts detection.
     */
    public final void showResult(int result) {
        String msg = getResources().getString(result);
        try {
            resultJson.put("result", msg);
            resultJson.put("resultcode", result);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("result", resultJson.toString());
        intent.putExtra("crop", cropFrame);
        intent.putExtra("full", fullFrame);
        // 调接口进行人脸对比
        if ((cropFrame != null) && (cropFrame.length > 0)) {
            // Integer division rounds down, e.g. 150000 bytes logs as 146KB.
            Logger.debug("live", "-------crop pic size-------:" + cropFrame.length / 1024 + "KB");
            // NO_WRAP keeps the Base64 text on one line with no line breaks in the request
            // parameter.
            cropBase64 = Base64.encodeToString(cropFrame, Base64.NO_WRAP);
            requestFaceAuth();

        } else {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.title = "人脸识别失败";
            messageDialogFragment.message = getContext().getString(result);
            messageDialogFragment.messageGravity = Gravity.LEFT;
            messageDialogFragment.positiveText = "退出";
            messageDialogFragment.positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CloseThisPage();
                }
            };
            messageDialogFragment.dismissOnNegative = true;
            messageDialogFragment.negativeText = "再试一次";
            messageDialogFragment.negativeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restores progress to 80 and restarts from the first step without going
                    // through showHints again.
                    progressView.a(80.0F, 800);
                    fullFrame = null;
                    cropFrame = null;
                    restartDetection();
                }
            };
            messageDialogFragment.dismissOnPositive = true;
            messageDialogFragment.withCancelable(false);
            messageDialogFragment.show(getBaseActivity().getFragmentManager(), "live");
        }
    }

    // 完成一步验证，继续验证下一步
    @Override
    public Detector.c_2 a(ImageEncoder frame) {
        ++stepIndex;

        // 所有步骤均完成
        if (stepIndex >= stepAnimator.g.size()) {

            // frameCollector.d is checked after frameCollector.a(frame), so encoding happens only
            // when a source is available; otherwise both frames stay as they were.
            frameCollector.a(frame);
            if (frameCollector.d != null) {
                Rect fullRect = new Rect();
                frameCollector.a = frameCollector.d.encode(fullRect, false, 75, 400, false, false, 0);
                Rect cropRect = new Rect();
                frameCollector.b = frameCollector.d.encode(cropRect, true, 75, 400, false, false, 0);
            }
            fullFrame = frameCollector.a;
            cropFrame = frameCollector.b;
            // After a completed run the crop is normally present, so showResult goes to the server
            // request; this string is shown only if no crop was produced.
            showResult(R.string.novalidframe);
            progressView.a(100.0F, 100);
        } else {
            showStep(stepAnimator.g.get(stepIndex), 10L);
            progressView.a(0.0F, 0);
        }
        return stepIndex >= stepAnimator.g.size() ? Detector.c_2.DONE : stepAnimator.g.get(stepIndex);
    }

    /**
     * Called with a Detector.a_2 failure: progress is reset, the failure name is logged off the
     * main thread, and ordinals 0 to 2 get specific messages while any other failure gets the
     * generic one.
     */
    @Override
    public void a(final Detector.a_2 result) {
        progressView.a(0.0F, 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                logger.a(dateTag, result.name());
            }
        }).start();

        switch (result.ordinal()) {
            case 0:
                showResult(R.string.liveness_detection_failed_action_blend);
                break;
            case 1:
                showResult(R.string.liveness_detection_failed_not_video);
                break;
            case 2:
                showResult(R.string.liveness_detection_failed_timeout);
                break;
            default:
                showResult(R.string.liveness_detection_failed);
        }

    }

    /**
     * Per-frame update: orientation.c at 7 or above counts as upright. Eye occlusion above 0.5 is
     * checked before mouth occlusion, and only when neither applies does the face guide produce
     * hints. The eye message updates promptText only, while the mouth message updates both texts.
     */
    @Override
    public void a(long time, ImageEncoder frame) {
        boolean isPortrait = this.orientation.c >= 7.0F;
        String promptMsg = "请竖直握紧手机";
        if (isPortrait) {
            ++hintCounter;
            if (frame != null) {
                FaceResult faceInfo;
                if ((faceInfo = frame.lastResult) != null) {
                    if (faceInfo.eyeLeftOcclusion > 0.5D || faceInfo.eyeRightOcclusion > 0.5D) {
                        if (hintCounter > 10) {
                            hintCounter = 0;
                            promptMsg = "请勿用手遮挡眼睛";
                            promptText.setText(promptMsg);
                        }
                    } else if (faceInfo.mouthOcclusion > 0.5D) {

                        if (hintCounter > 10) {
                            hintCounter = 0;
                            promptMsg = "请勿用手遮挡嘴巴";
                            promptText.setText(promptMsg);
                            hintText.setText(promptMsg);
                        }
                    } else {
                        //提示请正对屏幕
                        showHints(faceGuide.a(frame));
                    }
                } else {
                    showHints(faceGuide.a(frame));
                }
            } else {
                showHints(faceGuide.a(frame));
            }

            onFrameProcessed();
        } else {
            //提示请握稳手机
            promptText.setText(promptMsg);
        }
    }

    /**
     * Position in stepAnimator.g of the current step; restartDetection sets it back to 0.
     */
    public int stepIndex = 0;
    /**
     * Restarts detection and shows the first step's animation; skipped silently if the step list
     * is null.
     */
    public Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            restartDetection();
            ArrayList<Detector.c_2> steps = stepAnimator.g;
            if (steps != null) {
                showStep(steps.get(0), 10L);
            }
        }
    };

    /**
     * Does nothing once the camera is gone. It resets stepAnimator, the index and the detector
     * before setting the first step, so the detector starts from a clean state at step 0.
     */
    public final void restartDetection() {
        if (cameraController.a == null) {
            return;
        }
        stepAnimator.b();
        stepIndex = 0;
        detector.b();
        detector.c();
        detector.a(stepAnimator.g.get(0));
    }

    /**
     * Both values must be non-empty, otherwise the method returns without a request and the page
     * stays open. Each response path closes the page, except the one that shows the agreement
     * dialog.
     */
    public final void loginWithToken(final String accessToken, final String phone) {
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        showProgressDialog();
        ApiClient.getInstance().faceLogin(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(result.dataStr)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.dataStr);
                    // A missing resultCode makes equals throw, so the server is expected to always
                    // send it.
                    String resultCode = jsonObject.getString("resultCode");
                    // Agreement "Y" logs in directly; otherwise the user must accept the agreement
                    // first, and the page stays open under the dialog so that finishLogin can
                    // navigate from it and close it.
                    if (resultCode.equals("0")) {
                        String body = jsonObject.getString("body");
                        if (!TextUtils.isEmpty(body)) {
                            com.alibaba.fastjson.JSONObject innerObject = JSON.parseObject(body);
                            String agreement = innerObject.getString("agreement");
                            String token = innerObject.getString("accessToken");
                            if ("Y".equals(agreement)) {
                                finishLogin(token, phone);
                            } else {
                                showAuthorizeDialog(token, phone);
                                return;
                            }
                        }
                    } else {
                        //显示服务端返回Toast提示 例如：系统异常，请稍后再试
                        if (jsonObject.containsKey("message")) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                CloseThisPage();
            }

            @Override
            public boolean onErrorCode(String code, String msg) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                CloseThisPage();
                return false;
            }
        }, accessToken, phone);
    }

    /**
     * Only a confirmation acts: it logs in and then tells the server the agreement was accepted.
     * Declining leaves the page open without logging in.
     */
    public final void showAuthorizeDialog(final String accessToken, final String phone) {
        AuthorizeDialog authorizeDialog = new AuthorizeDialog(getContext(), new ConfirmCallback() {
            @Override
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    finishLogin(accessToken, phone);
                    confirmAgreement();//私求确认
                }
            }
        });
        authorizeDialog.show();
    }

    /**
     * Saves the phone under History_User/user_phone, sets the user name and token, broadcasts a
     * LOGIN event, navigates onward from this page and closes it, in that order.
     */
    public final void finishLogin(final String accessToken, final String phone) {
        PrefsUtil.putString("History_User", "user_phone", phone);
        UserInfo.getInstance().setUserName(phone);
        UserInfo.getInstance().setToken(accessToken);
        EventBus.getDefault().post(new EventBean("LOGIN", null));
        PageNavigator.getInstance().navigate(this);
        CloseThisPage();
    }

    /**
     * Fire-and-forget request: the response is parsed but changes no state, and parsing errors are
     * caught.
     */
    public final void confirmAgreement() {
        ApiClient.getInstance().confirmAgreement(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                if (!TextUtils.isEmpty(result.dataStr)) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.dataStr);
                        String resultCode = jsonObject.getString("resultCode");
                        if (resultCode.equals("0")) {
                            String body = jsonObject.getString("body");
                            TextUtils.isEmpty(body);
                        }
                    } catch (Exception ignore) {

                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String msg) {
                return false;
            }
        });
    }

    /**
     * Sends pointCode, bioTokenId, the Base64 crop and trustLogIdTag. On success with a body, type
     * 1 logs in using trustPointLogId and trustLogIdTag, while types 2 to 4 open ResultPage. An
     * empty body closes the page, and a server failure with a message offers a retry dialog.
     */
    public void requestFaceAuth() {
        showProgressDialogNow();
        ApiClient.getInstance().authenticateBioTrustPoint(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(result.dataStr)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.dataStr);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("0")) {
                        String body = jsonObject.getString("body");
                        String str = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(body)) {
                            // The switch-status event is posted before the body is parsed, so it
                            // fires even if parsing the body later fails.
                            if (type == 2 || type == 3) {
                                EventBus.getDefault().post(new SwichButtonStatus(true));
                            }
                            if (!TextUtils.isEmpty(str)) {
                                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                            }
                            Gson gson = new Gson();
                            AuthFaceResultBean faceResultBean = gson.fromJson(body, AuthFaceResultBean.class);
                            if (type == 1) {
                                loginWithToken(faceResultBean.getTrustPointLogId(), trustLogIdTag);
                            }

                        } else {
                            String msg = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                            CloseThisPage();
                            return;
                        }
                        if (type == 2 || type == 3 || type == 4) {
                            Bundle bundle = new Bundle();
                            // Parameters for the result page shown after authentication succeeds
                            // for types 2, 3 and 4.
                            ResultPageBean resultPageBean = new ResultPageBean("身份认证", "认证成功", "nextAuth", 2, "上级页面。\n\n恭喜您，完成了身份验证");
                            bundle.putSerializable("resultPageInfo", resultPageBean);
                            Goto(ResultPage.class, bundle);

                        }
                    } else {
                        String msg = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            messageDialogFragment.title = "认证失败";
                            messageDialogFragment.message = msg;
                            messageDialogFragment.messageGravity = Gravity.LEFT;
                            messageDialogFragment.positiveText = "退出";
                            messageDialogFragment.positiveListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CloseThisPage();
                                }
                            };
                            messageDialogFragment.dismissOnNegative = true;
                            messageDialogFragment.negativeText = "再试一次";
                            // Retry clears both frames and restarts detection on the open camera,
                            // keeping the same request parameters.
                            messageDialogFragment.negativeListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressView.a(80.0F, 800);
                                    fullFrame = null;
                                    cropFrame = null;
                                    restartDetection();

                                }
                            };
                            messageDialogFragment.dismissOnPositive = true;
                            messageDialogFragment.withCancelable(false);
                            messageDialogFragment.show(getBaseActivity().getFragmentManager(), "live");
                            return;
                        }
                    }
                }
                // Type 1 is not closed here, because loginWithToken and its dialog close the page
                // themselves; for type 1 a failure without a message leaves the page open. Type 3
                // reaches CloseThisPage twice.
                if (type != 1) {
                    if (type == 3) {
                        CloseThisPage();
                    }
                    CloseThisPage();
                }
            }

            @Override
            public boolean onErrorCode(String code, String msg) {
                // Network or server error codes show the message if any and always close the page,
                // whatever the type.
                hideProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                CloseThisPage();
                return false;
            }
        }, pointCode, bioTokenId, cropBase64, trustLogIdTag);
    }

}
