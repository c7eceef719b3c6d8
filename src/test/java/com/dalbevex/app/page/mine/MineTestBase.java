/*
 * Shared fixture for the My-tab tests: before each test it prepares preferences, permissions and a
 * backend user, starts MainActivity and logs in. Its helpers act on the page currently on top. The
 * acting helpers go, type and click end with idle, and top idles before reading, so each step sees
 * the results of the one before.
 */
package com.dalbevex.app.page.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.MainActivity;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui.util.AppContext;
import app.ui.util.PrefsUtil;
import backend.State;
import support.AppTestBase;

/** A logged-in user in MainActivity; pages are opened with Goto and driven by clicks and typing. */
public abstract class MineTestBase extends AppTestBase {
    /**
     * Used as both the backend user's phone and the login name; assertions show it masked as
     * 138****0001.
     */
    static final String PHONE = "13800000001";
    MainActivity activity;
    State.User user;

    @Before
    public void startLoggedIn() {
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = backend.state.user(PHONE);
        // Gives a known starting password that changePassword checks gets replaced.
        user.password = "abc12345";
        backend.state.extra.put("adverts", false); // no pop-up advert over the dialogs these tests wait for
        // Built only after the backend state is set, so the activity's first requests see it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        loginAs(user);
        UserInfo.getInstance().setUserName(PHONE);
    }

    BasePage top() {
        idle();
        return activity.getShowingPage();
    }

    BasePage go(Class<? extends BasePage> page, Bundle args) {
        activity.Goto(page, args);
        idle();
        return top();
    }

    /**
     * Measures at exactly 1080 wide and at most 20000 tall, then lays the view out at its measured
     * height, so children get real bounds without a window.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /**
     * Lays out the RecyclerView first so the holder at the position exists; a position that is not
     * laid out gives null and a NullPointerException here.
     */
    static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads arguments as key-value pairs; a trailing key without a value is dropped, so args("a")
     * is empty.
     */
    static Bundle args(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /**
     * Sets the text directly without key events, on the view with this id in the top page.
     */
    void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
        idle();
    }

    void click(int id) {
        click(top().findViewById(id));
    }

    /**
     * Clears AppContext.lastClickTime first, so consecutive clicks in a test are not timed against
     * the previous one.
     */
    static void click(View v) {
        AppContext.lastClickTime = 0;
        v.performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    void waitForPage(Class<?> page) {
        waitFor(() -> page.isInstance(top()));
    }
}
