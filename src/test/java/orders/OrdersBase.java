package orders;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbevex.djcore.base.BasePage;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.util.Router;
import backend.State;
import discovery.TabTestBase;

/** A logged-in user on MainActivity; pages reached by their router keys; the clock advanced while waiting. */
public abstract class OrdersBase extends TabTestBase {
    protected State.User user;

    protected void login() {
        user = backend.state.user("13800000009");
        loginAs(user);
        start();
    }

    @SuppressWarnings("unchecked")
    protected <T extends BasePage> T open(String routeKey) {
        Router.getInstance().navigate(routeKey, null);
        return (T) top();
    }

    /** Like waitFor, but moves the clock on so that animations and delayed posts (refresh, countdown) run. */
    public static void settle(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
