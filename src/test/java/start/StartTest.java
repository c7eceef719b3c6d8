package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.main.HomePage;
import com.dalbevex.app.page.splash.AnnouncePage;
import com.dalbevex.app.page.splash.GuidePage;
import com.dalbevex.app.page.splash.PicturePage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.base.util.ActivityController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.util.DeviceInfo;
import app.ui.util.PrefsUtil;
import support.AppTestBase;

/** From the launcher, as the start command runs it: a first start and a returning user. */
public class StartTest extends AppTestBase {
    private final Launcher.Device device = new Launcher.Device();

    private BasePage top() {
        device.step();
        return device.top instanceof BaseActivity ? ((BaseActivity) device.top).getShowingPage() : null;
    }

    private void homeFeedShows() {
        waitFor(() -> top() instanceof MainPage);
        HomePage home = (HomePage) ((MainPage) top()).homePage;
        waitFor(() -> home.adapter != null && home.adapter.getItemCount() > 0);
    }

    /** The finished SplashActivity is gone: Back on the home tab asks once more before the app closes. */
    @Test
    public void firstStartShowsTheGuideThenTheHomeFeedAndBackAsksBeforeClosing() {
        device.launch();
        waitFor(() -> top() instanceof GuidePage);
        assertTrue(device.top instanceof MainActivity);
        device.top.findViewById(R.id.btnGo).performClick();
        homeFeedShows();
        device.back();
        device.step();
        assertEquals(device.top.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(device.top.isFinishing());
        device.back();
        device.step();
        assertTrue(ActivityController.getInstance().getActivityList().isEmpty());
    }

    /** The splash advert counts down on the app's clock, which follows the time that passes. */
    @Test
    public void returningUserAgreesToThePrivacyNoticeThenTheAdvertCountsDownIntoTheHomeFeed() {
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        device.launch();
        waitFor(() -> top() instanceof AnnouncePage);
        device.top.findViewById(R.id.rightBtn).performClick();
        waitFor(() -> top() instanceof PicturePage);
        homeFeedShows();
        assertTrue(device.top instanceof MainActivity);
    }

    /** The splash activity is slow to create (its main thread busy for 3 s): that time does not run the advert's countdown. */
    @Test
    public void anAgreedReturningUsersAdvertShowsBeforeTheHomeFeed() {
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        PrefsUtil.putBoolean("app", "privacy_is_agreed_" + DeviceInfo.getVersionName(RuntimeEnvironment.getApplication()), true);
        backend.state.extra.put("agreementType", "none");
        new Handler(Looper.getMainLooper()).post(StartTest::busy);
        device.launch();
        waitFor(() -> top() instanceof PicturePage || top() instanceof MainPage);
        assertTrue(top() instanceof PicturePage);
        homeFeedShows();
    }

    private static void busy() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
