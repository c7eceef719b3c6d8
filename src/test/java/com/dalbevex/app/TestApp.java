package com.dalbevex.app;

import android.provider.Settings;

import com.dalbevex.djcore.base.util.ActivityController;
import com.dalbevex.djcore.common.UserInfo;

import app.net.api.ApiClient;
import app.ui.util.CryptoUtil;
import backend.Backend;
import support.AppTestBase;

/**
 * The application of every Robolectric test (Robolectric picks "Test" + the manifest's application class): a device
 * ANDROID_ID, no singletons left over from the previous test, then App.onCreate, then the app pointed at the backend
 * stand-in by settings (its state reset for each test).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ApiClient.instance = null;
        UserInfo.instance = null;
        CryptoUtil.cachedKey = "";
        clearActivities();
        clearLeftovers();
        start.Launcher.Device.uriGrants();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
        Backend backend = Backend.get();
        backend.reset();
        AppTestBase.connect(backend);
    }

    /** What earlier tests left in the app's singletons and one-at-a-time flags (Robolectric keeps statics). */
    private static void clearLeftovers() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.router.auth.RouteDispatcher.instance = null;
        app.login.PageNavigator.instance = null;
        app.login.SplashInfoHolder.getInstance().splashInfo = null;
        app.login.FileDownloader.instance = null;
        app.ui.util.AppContext.lastClickTime = 0;
        app.dialog.UpgradeDialog.attached = false;
        app.dialog.CardViewDialog.cardShowing = false;
        app.dialog.VerificationDialog.foregroundShown = false;
        app.dialog.PopAdvertDialog.sShowing = false;
    }

    /** The activities of earlier tests are gone with their sandbox: the controller must not count them. */
    private static void clearActivities() {
        try {
            java.lang.reflect.Field f = ActivityController.class.getDeclaredField("activityList");
            f.setAccessible(true);
            ((java.util.List<?>) f.get(ActivityController.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
