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
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
        Backend backend = Backend.get();
        backend.reset();
        AppTestBase.connect(backend);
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
