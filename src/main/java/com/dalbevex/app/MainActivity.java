package com.dalbevex.app;

import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.mine.FeedbackPage;
import com.dalbevex.app.page.splash.GuidePage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.screenshot.ScreenShotEvent;

import app.log.Logger;
import app.ui.util.PrefsUtil;
import app.launch.PushCallback;
import app.login.ErrorHandler;
import app.net.api.ApiClient;
import app.push.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

    private PushCallback pushCallback;

    @Override
    public void initView(Bundle savedInstanceState) {
        // This registration is what lets screenShot below receive ScreenShotEvent on the main
        // thread.
        EventBus.getDefault().register(this);
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        // ErrorHandler holds this activity and becomes the API session listener, so session errors
        // are handled against the main screen.
        errorHandler.activity = this;
        ApiClient.getInstance().setSessionListener(errorHandler);
        PushManager.getInstance().onAppStart(this);
        pushCallback = new PushCallback(this);
        PushManager.getInstance().callback = pushCallback;
        // 首次进入跳转至引导页
        if (PrefsUtil.getBoolean("History_User", "firstStartUp", true)) {
            Goto(GuidePage.class, null);
        } else {
            Goto(MainPage.class, null);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        if (errorHandler.activity == this) {
            errorHandler.activity = null;
        }
        if (pushCallback != null && PushManager.getInstance().callback == pushCallback) {
            PushManager.getInstance().callback = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenShot(ScreenShotEvent event) {
        Logger.logInfo("screenshotPath","---------screenshotPath------222-----:" + event.getScreenshotPath());
        Bundle bundle = new Bundle();
        bundle.putString("screenshotPath", event.getScreenshotPath());
        // Each screenshot opens FeedbackPage with its path under "screenshotPath".
        Goto(FeedbackPage.class, bundle);
    }
}
