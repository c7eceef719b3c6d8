/*
 * Runs a camera screen for photographing a card, showing an optional hint, card code and example
 * image taken from the page arguments. The user can cycle flash modes, toggle the example and take
 * a picture. pictureCallback writes each JPEG into the app's external pictures directory and opens
 * DJCameraPicShowPage with that path and the card code. onHiding stops the camera while the
 * preview is open, and onShowing restarts it on return. A PictureInfo event, which the preview
 * posts when a photo is accepted, closes this page as well.
 */
package com.dalbevex.app.page.vertifycardonline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PictureInfo;
import com.dalbevex.djcore.base.BasePage;
import com.google.android.cameraview.CameraView;

import com.google.android.cameraview.Constants;
import app.log.Logger;
import app.ui.util.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DJCameraPage extends BasePage implements View.OnClickListener {
    /**
     * imageUrl, tips and cardCode come from the page arguments, and empty values leave the
     * layout's own text and image in place. cardCode is also forwarded to the preview page.
     */
    public String imageUrl, tips;
    public ImageView takePicButton, flashSwitch, exampleImage;
    public TextView closeButton, cameraHint, cardCodeText,exampleButton;
    public String cardCode;
    /**
     * Set only after a shot leaves for the preview page. onShowing then calls cameraView.start() once
     * on return and clears it.
     */
    public boolean resumeCamera = false;
    /**
     * Shared index into flashModes and flashIcons, so the icon shown always matches the mode set
     * on the camera.
     */
    public int flashIndex;
    public DJCameraPage(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_dj_camera;
    }

    @Override
    public void initEvent() {
        // The callback is attached before start() so that camera open and picture events reach
        // pictureCallback.
        cameraView.addCallback(pictureCallback);
        cameraView.start();
        takePicButton.setOnClickListener(this);
        flashSwitch.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        exampleButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        imageUrl = bundle.getString("imageUrl");
        tips = bundle.getString("tips");
        cardCode = bundle.getString("cardCode");
        if (!TextUtils.isEmpty(tips)) {
            cameraHint.setText(tips);
        }

        if (!TextUtils.isEmpty(cardCode)) {
            cardCodeText.setText(cardCode);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            lib.base.image.loader.ImageLoader.getInstance().load(getContext(),imageUrl,0,0,exampleImage);
        }
        cameraView.setFlash(Constants.FLASH_OFF);
        cameraView.setAutoFocus(true);

        // 设置长方形宽高比
        cameraView.setAspectRatio(Constants.DEFAULT_ASPECT_RATIO);
    }
    /**
     * Tracks whether exampleImage is visible. It starts true and flips on each tap of the example
     * button that is not a rapid click.
     */
    public boolean exampleVisible = true;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_pic:
                // Taps that AppContext.isRapidClick() flags are dropped, so a quick double tap
                // does not trigger two captures.
                if (AppContext.isRapidClick()) {
                    return;
                }
                if(cameraView != null) {
                    cameraView.takePicture();
                }
                break;
            case R.id.flash_switch:
                if (AppContext.isRapidClick()) {
                    return;
                }
                if(cameraView != null) {
                    // The index wraps around the two entries. With flashIndex 1, (1 + 1) % 2 = 0
                    // selects the first mode and icon again.
                    flashIndex = (flashIndex + 1) % flashModes.length;
                    flashSwitch.setImageResource(flashIcons[flashIndex]);
                    cameraView.setFlash(flashModes[flashIndex]);
                }
                break;
            case R.id.close:
                // Closing is not throttled, unlike the other three buttons.
                CloseThisPage();
                break;
            case R.id.exmple_tv:
                if (AppContext.isRapidClick()) {
                    return;
                }
                if (exampleImage != null) {
                    if (exampleVisible) {
                        // INVISIBLE keeps the example's layout space, so the other views do not
                        // shift when it is hidden.
                        exampleImage.setVisibility(View.INVISIBLE);
                        exampleVisible = false;
                    } else {
                        exampleImage.setVisibility(View.VISIBLE);
                        exampleVisible = true;
                    }
                }
                break;
        }
    }

    @Override
    public void initView(View view) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        cameraView = findViewById(R.id.camera);
        takePicButton = findViewById(R.id.take_pic);
        exampleImage = findViewById(R.id.exmple_iv);
        closeButton = findViewById(R.id.close);
        cameraHint = findViewById(R.id.camera_use_hint);
        cardCodeText = findViewById(R.id.card_code);
        flashSwitch = findViewById(R.id.flash_switch);
        LinearLayout tagLogo = findViewById(R.id.tag_logo);
        exampleButton = findViewById(R.id.exmple_tv);
    }

    /**
     * Delivered on the main thread when the preview page posts PictureInfo after the user accepts
     * a photo, so the camera page closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(PictureInfo photos) {
        CloseThisPage();
    }

    @Override
    public void onShowing() {
        if (resumeCamera) {
            cameraView.start();
            resumeCamera = false;
        }
    }

    @Override
    public void onHiding() {
        // Every hide stops the camera, including the trip to the preview page. onShowing restarts
        // it only when resumeCamera was set.
        cameraView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the camera only if it is still open, since onHiding may already have stopped it.
        if (cameraView.isCameraOpened()) {
            cameraView.stop();
        }
    }

    public CameraView cameraView;
    /**
     * Parallel to flashIcons. Both arrays must keep the same length, because the modulo in onClick
     * indexes them together.
     */
    public static final int[] flashModes = {
            0,
            1};

    public static final int[] flashIcons = {
            R.mipmap.ic_flash_off,
            R.mipmap.ic_flash_on};

    //相机事件回调
    public CameraView.Callback pictureCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView view, final byte[] data) {
            Logger.debug("DJCameraPage","------------onPictureTake--------:" + data.length);
            Context context = getContext();
            // The file is named after the current time in milliseconds, so each capture gets its
            // own file.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                os.write(data);
                os.close();
            } catch (IOException e) {
                // On a write failure the partial file is deleted and the method returns, so the
                // page stays on the camera without opening the preview.
                String message = "Cannot write to " + file;
                Logger.debug("DJCameraPage", message + ": " + e);
                file.delete();
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", file.getAbsolutePath());
            bundle.putString("cardCode", cardCode);
            // Set before Goto so that onShowing restarts the camera once the preview page is
            // closed.
            resumeCamera = true;
            Goto(DJCameraPicShowPage.class, bundle);
        }

        @Override
        public void onCameraOpened(CameraView view) {
            Logger.debug("DJCameraPage","onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView view) {
            Logger.debug("DJCameraPage","onCameraClosed");
        }

    };

}
