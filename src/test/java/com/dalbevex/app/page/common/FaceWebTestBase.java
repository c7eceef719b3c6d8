package com.dalbevex.app.page.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalbevex.app.MainActivity;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.ui.util.AppContext;
import app.ui.util.PrefsUtil;
import backend.State;
import support.AppTestBase;

/** MainActivity past the splash with camera and storage granted; pages opened with Goto (issues 11 and 12). */
public abstract class FaceWebTestBase extends AppTestBase {
    protected static final String PHONE = "13800000002";
    protected MainActivity activity;
    protected State.User user;

    @Before
    public void startActivity() {
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = backend.state.user(PHONE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected void login() {
        loginAs(user);
        UserInfo.getInstance().setUserName(PHONE);
        PrefsUtil.putString("History_User", "user_phone", PHONE);
    }

    protected BasePage top() {
        idle();
        return activity.getShowingPage();
    }

    protected BasePage go(Class<? extends BasePage> page, Bundle args) {
        activity.Goto(page, args);
        idle();
        return top();
    }

    protected static Bundle args(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    protected static void click(View v) {
        AppContext.lastClickTime = 0;
        v.performClick();
        idle();
    }

    protected void waitForPage(Class<?> page) {
        waitFor(() -> page.isInstance(top()));
    }

    static ShadowWebView web(DemoWebPage page) {
        WebView w = page.getAgentWeb().getWebCreator().getWebView();
        return shadowOf(w);
    }
}
