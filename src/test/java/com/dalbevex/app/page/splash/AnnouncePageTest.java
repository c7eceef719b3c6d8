/*
 * Starts SplashActivity with the backend told which agreement to return, waits for AnnouncePage to
 * show, then drives its buttons. The tests check the stored preference flags and whether
 * MainActivity was started. notFirstStart sets up the preference, the permissions and the
 * no-advert flag before each test. start then sets only the agreement type and builds a new
 * activity on each call.
 */
package com.dalbevex.app.page.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.SplashActivity;
import com.dalbevex.app.page.common.DemoWebPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui.util.DeviceInfo;
import app.ui.util.PrefsUtil;
import support.AppTestBase;

/** The agreement at launch: SplashActivity past the storage permission shows the stand-in's agreement. */
public class AnnouncePageTest extends AppTestBase {
    SplashActivity activity;

    @Before
    public void notFirstStart() {
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.state.extra.put("adverts", false);
    }

    AnnouncePage start(String type) {
        // Set before the activity is built so the splash flow's first agreement request gets this
        // type.
        backend.state.extra.put("agreementType", type);
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> activity.getShowingPage() instanceof AnnouncePage);
        return (AnnouncePage) activity.getShowingPage();
    }

    /**
     * Unlike MineTestBase's click, this does not clear AppContext.lastClickTime.
     */
    static void click(View v) {
        v.performClick();
        idle();
    }

    void assertMainStarted() {
        // The next started activity must be MainActivity, and the splash activity must be
        // finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The agreement name opens the privacy page; "agree" stores this version's flag and goes on to MainActivity. */
    @Test
    public void privacyLinkThenAgree() {
        AnnouncePage page = start("privacy");
        assertEquals("Privacy notice", page.titleView.getText().toString());
        assertEquals(View.VISIBLE, page.privacyContainer.getVisibility());
        Spanned text = (Spanned) page.privacyLink.getText();
        // Calls the first clickable span's onClick directly, the handler a tap on the agreement
        // name would run.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(page.privacyLink);
        idle();
        DemoWebPage web = (DemoWebPage) activity.getShowingPage();
        assertEquals(activity.getString(R.string.privacy_url),
                shadowOf(web.getAgentWeb().getWebCreator().getWebView()).getLastLoadedUrl());
        click(web.finishIcon);
        // Closing the web page returns to the same AnnouncePage instance.
        assertEquals(page, activity.getShowingPage());
        assertEquals("Agree", page.rightButton.getText().toString());
        click(page.rightButton);
        // The agreement flag's key ends with the app's version name, so the agreement is stored
        // per version.
        assertTrue(PrefsUtil.getBoolean("app", "privacy_is_agreed_" + DeviceInfo.getVersionName(activity), false));
        assertMainStarted();
    }

    /** "Not now" finishes the app. */
    @Test
    public void privacyNotNowFinishes() {
        AnnouncePage page = start("privacy");
        click(page.leftButton);
        assertTrue(activity.isFinishing());
    }

    /** An announcement shows its web page; back is swallowed; "continue" stores it as read and goes on. */
    @Test
    public void announcementIsShownAndRead() {
        AnnouncePage page = start("announce");
        assertEquals(View.VISIBLE, page.webViewContainer.getVisibility());
        assertEquals("https://www.example.com/notice/announce-1.html",
                shadowOf(page.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        // A true return means the back press is consumed, so the announcement stays up.
        assertTrue(page.onBackPressed());
        click(page.rightButton);
        // The read flag is keyed by "announce-1", the same name as the loaded page.
        assertTrue(PrefsUtil.getBoolean("app", "announce_is_read_announce-1", false));
        assertMainStarted();
    }
}
