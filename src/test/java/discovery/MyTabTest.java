/*
 * Tests the main page's third tab and the claim-online page. openMy prepares a backend user, signs
 * them in and shows the tab, and every tab case starts from it. The cases check the header texts,
 * the two lists, the real-name hint bar, where header and row taps lead, and that a guest is sent
 * back. The user's realName decides certification: empty means uncertified, so the hint bar and
 * the real-name row appear. The last case opens the claim-online page directly rather than through
 * the tab.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.common.ClaimOnlinePage;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.main.UserPage;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import app.adapter.ElementAdapter;
import app.jsbridge.JsBridge;
import app.ui.util.PrefsUtil;
import backend.State;

public class MyTabTest extends TabTestBase {

    /**
     * The user's fields are set before start and loginAs, so the page is built from them. The
     * nickname and 120 points feed the header ("积分 120"), and realName decides the certification
     * label and the hint bar.
     */
    private UserPage openMy(String realName) {
        State.User u = backend.state.user("13800000001");
        u.nickName = "小明";
        u.points = 120;
        u.realName = realName;
        MainPage main = start();
        loginAs(u);
        MainPage.showThirdTab(main);
        UserPage page = (UserPage) main.userPage;
        // The item list gets its adapter only once the page's data has loaded, so the callers' row
        // and count checks wait for it here.
        waitFor(() -> page.itemListArea.recyclerView.getAdapter() != null);
        return page;
    }

    @Test
    public void headerAndAreasComeFromTheMyPage() {
        // With an empty real name the header reads 未实名, the shared UserInfo agrees, and the hint
        // bar is visible. The page data is also cached under the key "my".
        UserPage page = openMy("");
        assertEquals("小明", page.nickNameView.getText().toString());
        assertEquals("积分 120", page.pointView.getText().toString());
        assertEquals("未实名", page.realNameView.getText().toString());
        assertFalse(UserInfo.getInstance().isRealNameCertificated());
        assertEquals(3, page.fastEntryArea.getAdapter().getItemCount());
        assertEquals(5, page.itemListArea.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.itemListArea.realNameHintBar.getVisibility());
        assertTrue(activity.getCache().getAsObject("my") != null);
    }

    @Test
    public void certifiedUserHasNoHintBar() {
        UserPage page = openMy("张三");
        assertEquals("已实名", page.realNameView.getText().toString());
        assertEquals(View.GONE, page.itemListArea.realNameHintBar.getVisibility());
    }

    @Test
    public void closingTheHintBarIsRemembered() {
        UserPage page = openMy("");
        // The pref is read with a default of true, so only an explicit false written by the close
        // tap passes the check below.
        click(page.itemListArea.realNameHintBar.closeView);
        assertEquals(View.GONE, page.itemListArea.realNameHintBar.getVisibility());
        assertFalse(PrefsUtil.getBoolean("user", "showRealNameHintBar", true));
    }

    @Test
    public void headerSettingAndCheckInOpenTheirPages() {
        UserPage page = openMy("");
        click(page.userInfoArea);
        assertEquals("UserInfoPage", topName());
        // The user info page is now on top, so MainPage is shown again on its third tab before the
        // settings and check-in views are tapped.
        MainPage.showThirdTab((MainPage) activity.getPageManager().getPageByClass(MainPage.class));
        click(page.settingButton);
        assertEquals("SettingPage", topName());
        click(page.checkInLayout);
        assertEquals("MyPointsPage", topName());
    }

    @Test
    public void aListRowRoutes() {
        UserPage page = openMy("");
        // the row's bar, which fills it, takes the tap
        click(((ElementAdapter.ElementViewHolder) row(page.itemListArea.recyclerView, 2)).titleView);
        assertEquals("ClaimOnlinePage", topName());
    }

    @Test
    public void aboutUsAndTheExamOpenFromTheirRows() {
        UserPage page = openMy("");
        // Rows 3 and 4 lead to different pages. Back returns to the tab between the taps so the
        // second row can be reached.
        click(((ElementAdapter.ElementViewHolder) row(page.itemListArea.recyclerView, 3)).titleView);
        assertEquals("AboutUsPage", topName());
        activity.onBackPressed();
        click(((ElementAdapter.ElementViewHolder) row(page.itemListArea.recyclerView, 4)).titleView);
        assertEquals("VertifyCardOnlinePage", topName());
    }

    /** An uncertified user's 实名认证 row asks the route and opens the https real-name page, whose bridge offers the ID-card scan. */
    @Test
    public void theRealNameRowOpensTheRealNameWebPage() {
        UserPage page = openMy("");
        click(((ElementAdapter.ElementViewHolder) row(page.itemListArea.recyclerView, 0)).titleView);
        // The page appears only after the route reply has been handled, so the test waits instead
        // of checking right after the click.
        waitFor(() -> top() instanceof DemoWebPage);
        // Robolectric's ShadowWebView records the last URL loaded and the JavaScript interfaces
        // added under each name, here "app".
        ShadowWebView web = shadowOf(((DemoWebPage) top()).getAgentWeb().getWebCreator().getWebView());
        assertEquals("https://www.example.com/realname", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("app") instanceof JsBridge);
    }

    @Test
    public void aGuestIsSentBackToTheHomeTab() {
        UserPage page = openMy("");
        // Clearing the token makes the user a guest. Calling onShowing directly re-runs the page's
        // check, which moves MainPage back to its home page.
        UserInfo.getInstance().setToken("");
        page.onShowing();
        MainPage main = (MainPage) top();
        assertEquals(main.homePage, main.currentPage);
    }

    @Test
    public void claimOnlineShowsTheGridAndTheHotline() {
        start();
        // Opened with no arguments, straight over the page manager, without the My tab.
        activity.Goto(ClaimOnlinePage.class, null);
        ClaimOnlinePage page = (ClaimOnlinePage) top();
        waitFor(() -> page.recyclerView.getAdapter() != null);
        assertEquals(3, page.recyclerView.getAdapter().getItemCount());
        assertTrue(page.tipText.getText().toString().contains("4008001234"));
        // The hotline from the reply is shown in the tip, saved in prefs and cached under
        // "ClaimOnline" with the rest of the page data.
        assertEquals("4008001234", PrefsUtil.getString("ClaimOnline", "phonenumber", ""));
        assertTrue(activity.getCache().getAsObject("ClaimOnline") != null);
        // The first grid row leads to the question-commit page.
        clickRow(page.recyclerView, 0);
        assertEquals("QuestionsCommitPage", topName());
    }
}
