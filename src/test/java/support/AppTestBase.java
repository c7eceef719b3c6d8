package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dalbevex.djcore.base.util.ActivityController;

import com.dalbevex.djcore.common.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.dialog.VerificationDialog;
import app.http.core.HttpDispatcher;

import app.net.api.ApiClient;
import app.ui.util.CryptoUtil;
import app.ui.util.DeviceInfo;
import app.ui.util.RsaKeyHolder;
import backend.Backend;
import backend.State;

/**
 * Base of the app's tests. The application (com.dalbevex.app.TestApp) has already reset the backend stand-in (one per
 * JVM) and pointed the app at it. waitFor(...) runs the main looper until a condition holds (replies come on okhttp's
 * threads and are delivered on the main looper). loginAs(user) logs in without the login pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void standIn() {
        backend = Backend.get();
    }

    /**
     * Replies still on their way are delivered inside this test, then the windows are taken down: a late reply must not
     * lay out this test's views while the next test's sandbox is being set up.
     */
    @After
    public void settle() throws Exception {
        Field f = HttpDispatcher.class.getDeclaredField("workers");
        f.setAccessible(true);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) f.get(HttpDispatcher.getInstance());
        for (long end = System.currentTimeMillis() + 5000; workers.getActiveCount() > 0 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            idle();
        }
        idle();
        for (Activity a : ActivityController.getInstance().getActivityList()) {
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) a.getWindowManager().removeViewImmediate(decor);
        }
    }

    /** Points the app at the stand-in: what the start command does after App.onCreate. */
    public static void connect(Backend b) {
        ApiClient.getInstance().setBaseUrl(b.baseUrl());
        ApiClient.getInstance().setConfigUrl(b.clockUrl());
        RsaKeyHolder.keyString = b.publicKey();
    }

    /** Logs u in without the login pages: a token in UserInfo, and the device's AES key known to the stand-in. */
    protected String loginAs(State.User u) {
        String token = backend.state.login(u);
        UserInfo.getInstance().setToken(token);
        backend.state.deviceKeys.put(DeviceInfo.getDeviceId(), CryptoUtil.getCachedKey());
        return token;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    public static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Solves the picture captcha with the answer the stand-in keeps, tapping the grid cells in order. */
    protected void solveCaptcha() {
        VerificationDialog d = waitForDialog(VerificationDialog.class);
        waitFor(() -> !d.transactionId.isEmpty() && d.mainFrame.getVisibility() == View.VISIBLE);
        for (String cell : backend.state.captchas.get(d.transactionId).split(",")) {
            int i = Integer.parseInt(cell);
            d.gridView.performItemClick(d.gridView.getAdapter().getView(i, null, d.gridView), i, i);
        }
        waitFor(() -> d.successText.getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
