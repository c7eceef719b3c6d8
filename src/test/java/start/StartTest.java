package start;

import static org.junit.Assert.assertTrue;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.main.HomePage;
import com.dalbevex.app.page.splash.AnnouncePage;
import com.dalbevex.app.page.splash.GuidePage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.BasePage;

import org.junit.Test;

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

    @Test
    public void firstStartShowsTheGuideThenTheHomeFeed() {
        device.launch();
        waitFor(() -> top() instanceof GuidePage);
        assertTrue(device.top instanceof MainActivity);
        device.top.findViewById(R.id.btnGo).performClick();
        homeFeedShows();
    }

    @Test
    public void returningUserAgreesToThePrivacyNoticeThenSeesTheHomeFeed() {
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        backend.state.extra.put("adverts", false);
        device.launch();
        waitFor(() -> top() instanceof AnnouncePage);
        device.top.findViewById(R.id.rightBtn).performClick();
        homeFeedShows();
        assertTrue(device.top instanceof MainActivity);
    }
}
