package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbevex.djcore.common.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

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
