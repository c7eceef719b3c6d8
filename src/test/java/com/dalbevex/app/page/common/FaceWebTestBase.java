/*
 * Starts MainActivity for each test with the first-launch flag cleared and camera and storage
 * permissions granted, then gives helpers that later tests chain together. login sets up the
 * session, go and open push pages and idle the looper, and web and bridge reach a DemoWebPage
 * WebView's Robolectric shadow and its "app" JavaScript interface. Every helper reads activity, so
 * the @Before method must run first. top idles before it reads the showing page, so callers see
 * the state after queued main-thread work has run.
 */
package com.dalbevex.app.page.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalbevex.app.MainActivity;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import app.jsbridge.JsBridge;
import app.ui.util.Router;
import app.ui.util.AppContext;
import app.ui.util.PrefsUtil;
import backend.State;
import start.Launcher;
import support.AppTestBase;

/** MainActivity past the splash with camera and storage granted; pages opened with Goto. */
public abstract class FaceWebTestBase extends AppTestBase {
    protected static final String PHONE = "13800000002";
    protected static final String URL = "https://www.example.com/page?shareId=s1&shareType=t1";
    protected final Launcher.Device device = new Launcher.Device();
    protected MainActivity activity;
    protected State.User user;

    @Before
    public void startActivity() {
        // Written before device.start so the launch already reads the flag as cleared.
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This is the backend user for PHONE: tests edit its fields directly, and login signs in
        // as it.
        user = backend.state.user(PHONE);
        device.start(new IntentForResult(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), -1));
        activity = (MainActivity) device.top;
        idle();
    }

    protected void login() {
        loginAs(user);
        // The user name and the saved phone are also set to PHONE, so pages that read either one
        // see the same number.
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
        // Reads the arguments as key,value pairs and drops an odd trailing key, e.g.
        // args("a","1","b") holds only a=1.
        for (int i = 0; i + 1 < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    protected static void click(View v) {
        // Reset before every click so the time of the previous click has no effect on this one.
        AppContext.lastClickTime = 0;
        v.performClick();
        idle();
    }

    protected void waitForPage(Class<?> page) {
        waitFor(() -> page.isInstance(top()));
    }

    protected DemoWebPage open() {
        Router.getInstance().navigate(URL, args("routeTitle", "活动页"));
        waitForPage(DemoWebPage.class);
        DemoWebPage page = (DemoWebPage) top();
        WebView w = page.getAgentWeb().getWebCreator().getWebView();
        // Robolectric's WebView loads nothing, so the page-start and page-finish callbacks are
        // fired by hand to drive the page's load handling.
        web(page).getWebViewClient().onPageStarted(w, URL, null);
        web(page).getWebViewClient().onPageFinished(w, URL);
        idle();
        return page;
    }

    protected JsBridge bridge(DemoWebPage page) {
        return (JsBridge) web(page).getJavascriptInterface("app");
    }

    protected static ShadowWebView web(DemoWebPage page) {
        WebView w = page.getAgentWeb().getWebCreator().getWebView();
        return shadowOf(w);
    }
}
