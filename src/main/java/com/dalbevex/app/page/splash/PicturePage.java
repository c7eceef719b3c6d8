/*
 * Shows a splash picture from the "splashInfoBean" argument with a three-second skip countdown,
 * then opens MainActivity and finishes the host activity. The countdown ending, the skip button
 * and a tap on the picture all lead to enterMain. The synchronized finished flag there lets only
 * the first caller launch the main screen. A tap counts only when the splash data has a non-empty
 * category, and that data is then stored in SplashInfoHolder before leaving.
 */
package com.dalbevex.app.page.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.SplashInfoBean;
import com.dalbevex.djcore.base.BasePage;

import app.login.SplashInfoHolder;
import lib.base.image.loader.ImageLoader;

/**
 * 闪屏页(图片)
 */
public class PicturePage extends BasePage {
    public ImageView topImage;
    public TextView jumpButton;
    public boolean finished = false;
    public SplashInfoBean splashInfo;

    public CountDownTimer countDownTimer;

    public PicturePage(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_picture;
    }

    @Override
    public void initEvent() {
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on splash data without an attribute or category are ignored, and the
                // countdown keeps running.
                if (splashInfo == null || splashInfo.getAttribute() == null ||  TextUtils.isEmpty(splashInfo.getAttribute().getCategory())) {
                    return;
                }
                SplashInfoHolder.getInstance().splashInfo = splashInfo;
                enterMain();
            }
        });

        jumpButton.setOnClickListener(view -> enterMain());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        topImage = findViewById(R.id.topImg);
        jumpButton = findViewById(R.id.jumpBtn);
        // The "splashInfoBean" argument is a precondition, because the next line reads its
        // resource URL directly.
        splashInfo = (SplashInfoBean) getArguments().getSerializable("splashInfoBean");
        ImageLoader.getInstance().load(getContext(),splashInfo.getResourceUrl(), 0, 0, topImage);
        // The timer runs for 3000 ms with 1000 ms ticks, and onFinish enters the main screen if a
        // tap or skip has not already done so.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // The label counts up from the remaining milliseconds. For example, l = 2999 gives
                // 2999 / 1000 + 1 = 3, so it shows "跳过 3", then 2, then 1.
                jumpButton.setText("跳过 " + (l/ 1000+1));
            }

            @Override
            public void onFinish() {
                enterMain();
            }
        };
        countDownTimer.start();
    }
    @Override
    public boolean onBackPressed() {
        // Every back press is reported as handled.
        return true;
    }

    /**
     * Repeated calls do nothing once finished is set. The timer is cancelled first so its onFinish
     * cannot call back in after a manual skip or tap.
     */
    public final synchronized void enterMain() {
        if (!finished) {
            try {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                Intent intent = new Intent(getBaseActivity(), MainActivity.class);
                getBaseActivity().startActivity(intent);
                getBaseActivity().overridePendingTransition(0, 0);
            } catch (Exception ex) {
                // 页面在 finally 中统一关闭
            }finally {
                // This runs even when launching MainActivity throws, so the splash activity is
                // still finished. The fullscreen override is applied just before finish, and any
                // error here is swallowed.
                try {
                    if(getBaseActivity() != null) {
                        getBaseActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getBaseActivity().finish();
                    }
                }catch (Exception e) {

                }
            }

            // This is set after the launch attempt, whether or not it succeeded.
            finished = true;
        }
    }


    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

}
