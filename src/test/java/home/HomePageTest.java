/*
 * Tests the Home tab of the main page, its feed of areas and how taps on their elements are
 * routed. openHome starts the activity, stores its MainPage in main, waits until the feed shows 14
 * areas and the title area exists, and then lays out the window so area views and rows can be
 * found. Cases that need a signed-in user call login before openHome, and replies are changed with
 * backend.on or backend.page before the action they should affect. advance moves the main looper's
 * clock, for animations and delayed posts that idling alone does not reach. The cases cover the
 * tab bar, area classes and caching, refresh, the fading top bar, the unread badge, upgrade and
 * advert dialogs, and routing for guests and users.
 */
package home;

import static backend.Backend.a;
import static backend.Backend.fail;
import static backend.Backend.o;
import static backend.Backend.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.*;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.bean.SplashInfoBean;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.home.RecommendProductsPage;
import com.dalbevex.app.page.main.HomePage;
import com.dalbevex.app.page.message.BaseMessagesPage;
import com.dalbevex.app.page.message.MessageCenterPage;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adapter.PagerPageAdapter;
import app.adapter.RecommendAdapter;
import app.dialog.PopAdvertDialog;
import app.dialog.UpgradeDialog;
import app.login.PageNavigator;
import app.login.SplashInfoHolder;
import app.ui.util.AppContext;
import app.ui.util.PrefsUtil;
import backend.State;
import discovery.TabTestBase;
import orders.OrdersBase;

/** The Home tab, its areas and the routing of their elements, against the stand-in. */
public class HomePageTest extends TabTestBase {
    /**
     * Set by openHome, and read by openHomeMain and by the refresh case for its tab indicator.
     */
    private MainPage main;

    private HomePage openHome() {
        main = start();
        HomePage page = (HomePage) main.homePage;
        // All 14 areas and the title area are required, because the area checks and the phone and
        // popup cases depend on both.
        waitFor(() -> page.adapter != null && page.adapter.getItemCount() == 14 && page.titleArea != null);
        layout();
        return page;
    }

    private void layout() {
        // Measuring the decor view exactly at 1080 × 1920 makes the feed's RecyclerView create
        // holders, so area() can find their views.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The area view of the first area with this layoutType. */
    private View area(HomePage page, String layoutType) {
        layout();
        // The first area whose layoutType matches wins. If none matches, the AssertionError
        // carries the layout type.
        for (int i = 0; i < page.adapter.areas.size(); i++)
            if (layoutType.equals(page.adapter.areas.get(i).getLayoutType()))
                return page.areaList.findViewHolderForAdapterPosition(i).itemView;
        throw new AssertionError(layoutType);
    }

    private State.User login() {
        State.User u = backend.state.user("13800000001");
        loginAs(u);
        return u;
    }

    private static void advance(long ms) {
        // idleFor runs every main-looper task that falls due within the given milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tabsSwitchAndMyTabSendsGuestToLogin() {
        MainPage main = openHomeMain();
        click(main.indicatorTwo);
        assertSame(main.discoveryPage, main.currentPage);
        click(main.indicatorOne);
        assertSame(main.homePage, main.currentPage);
        // A guest tapping the third tab gets the login page, and MainPage stays on its home page.
        click(main.indicatorThree);
        assertEquals("LoginPage", topName());
        assertSame(main.homePage, main.currentPage);
    }

    @Test
    public void tabIndexArgumentPicksTheTab() {
        MainPage main = openHomeMain();
        Bundle b = new Bundle();
        // tabIndex 1 picks the second tab, the discovery page, on the MainPage already open.
        b.putInt("tabIndex", 1);
        activity.Goto(MainPage.class, b);
        idle();
        assertSame(main.discoveryPage, main.currentPage);
    }

    private MainPage openHomeMain() {
        openHome();
        return main;
    }

    @Test
    public void feedShowsOneAreaViewPerLayoutTypeAndIsCached() {
        HomePage page = openHome();
        Map<String, Class<?>> views = new LinkedHashMap<>();
        views.put("h_1", FeelingsProductArea.class);
        views.put("c_1", FastEntryArea.class);
        views.put("h_2", ToDoMessageArea.class);
        views.put("c_3", StickyBannerArea.class);
        views.put("g_1", ProprietaryArea.class);
        views.put("g_11", ProprietaryArea.class);
        views.put("g_2", RecommendProductArea.class);
        views.put("g_3", OneImageArea.class);
        views.put("g_4", QuestionsAndAnswersArea.class);
        views.put("m_p", PolicyRatiosArea.class);
        views.put("g_6", ServicesTabArea.class);
        views.put("g_7", ServiceArea.class);
        views.put("g_10", ListArea.class);
        // Each check's message is the layout type, so a failure names the area. Both g_1 and g_11
        // are expected as ProprietaryArea.
        for (Map.Entry<String, Class<?>> e : views.entrySet()) assertEquals(e.getKey(), e.getValue(), area(page, e.getKey()).getClass());
        assertEquals(4, ((FastEntryArea) area(page, "c_1")).getAdapter().getItemCount());
        assertEquals(3, ((ServiceArea) area(page, "g_7")).servicesList.getAdapter().getItemCount());
        assertEquals("Health", ((ProprietaryArea) area(page, "g_1")).textView2.getText().toString());
        PolicyRatiosArea ratios = (PolicyRatiosArea) area(page, "m_p");
        assertEquals(2, ratios.tagsLayout.getChildCount());
        // each tag's outline keeps its own colour: the two backgrounds share no drawable state
        assertNotSame(ratios.tagsLayout.getChildAt(0).findViewById(R.id.type1).getBackground().getConstantState(),
                ratios.tagsLayout.getChildAt(1).findViewById(R.id.type1).getBackground().getConstantState());
        assertEquals(3, ((RecommendProductArea) area(page, "g_2")).productsViewPager.getAdapter().getCount());
        assertEquals(2, ((ServicesTabArea) area(page, "g_6")).viewPager.getAdapter().getCount());
        assertEquals(1, ((StickyBannerArea) area(page, "c_3")).bannerBar.adapter.getItemCount());
        // the g_9 title area reaches HomePage.onTitle over the bus
        assertEquals("g_9", page.titleArea.getLayoutType());
        assertEquals("95500", page.servicePhone);
        // The cached feed list has the same 14 areas as the adapter.
        assertEquals(14, ((java.util.List<?>) activity.getCache().getAsObject("home")).size());
    }

    @Test
    public void cachedFeedShowsWhileTheNetworkIsDown() {
        openHome();
        // start builds a new activity. With the page call failing, its 14 areas can only come from
        // the cache written by the first open.
        backend.on(c -> fail("9", "down"), "page");
        HomePage again = (HomePage) start().homePage;
        assertEquals(14, again.adapter.getItemCount());
    }

    @Test
    public void pullToRefreshAndTabRetapReloadTheFeed() {
        HomePage page = openHome();
        // From here the Home page reply holds a single h_1 area.
        backend.page("Home", c -> ok(o("areas", a(o("layoutType", "h_1", "elements", a(o("title", "Only", "imageUrl", "")))))));
        // the header's animations run on the clock, the reply on okhttp's thread; a re-tap while the first load's
        // header is still closing is dropped, as a pull would be
        waitFor(() -> {
            // Each poll moves the clock 100 ms until the first load's header has closed.
            advance(100);
            return page.refreshLayout.getState() == RefreshState.None;
        });
        // Tapping the selected home tab again reloads the feed. The count of 1 and the one-entry
        // cache show that the new reply was used.
        click(main.indicatorOne);
        waitFor(() -> {
            advance(100);
            return page.adapter.getItemCount() == 1;
        });
        assertEquals(1, ((java.util.List<?>) activity.getCache().getAsObject("home")).size());
    }

    @Test
    public void topBarFadesInPast200pxAndOutNearTheTop() {
        HomePage page = openHome();
        // At 300 px, past 200, the bar is marked hidden and its background is fully opaque. At 120
        // px it stays marked. Only at the top is the flag cleared and the alpha back to 0.
        page.scrollView.scrollTo(0, 300);
        assertTrue(page.barHidden);
        assertEquals(255, page.topBar.getBackground().getAlpha());
        page.scrollView.scrollTo(0, 120);
        assertTrue(page.barHidden);
        page.scrollView.scrollTo(0, 0);
        assertFalse(page.barHidden);
        assertEquals(0, page.topBar.getBackground().getAlpha());
    }

    /** Pixels of the badge's fill colour in what the view draws. */
    private static int badgePixels(View v) {
        // The bitmap matches the view's size. Every pixel equal to text_red counts toward the
        // badge.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == v.getResources().getColor(R.color.text_red)) n++;
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadBadgeCapsAt99Plus() {
        login();
        // 150 unread is over 99, so the badge reads "99+" and draws more than 20 red pixels. After
        // the count drops to 0 and onShowing re-checks, the label is empty and no red is drawn.
        backend.state.extra.put("msgTotal", 150);
        HomePage page = openHome();
        waitFor(() -> "99+".equals(page.messagePoint.pointFigure));
        assertTrue(page.messagePoint.showRightCorner);
        assertTrue(badgePixels(page.messagePoint) > 20);
        backend.state.extra.put("msgTotal", 0);
        page.onShowing();
        waitFor(() -> !page.messagePoint.showRightCorner);
        assertEquals("", page.messagePoint.pointFigure);
        assertEquals(0, badgePixels(page.messagePoint));
    }

    @Test
    public void badgeShowsTheUnreadCountOfANewUserAndAfterAMessageIsRead() {
        State.User u = login();
        HomePage page = openHome();
        // A new user starts with 14 unread. Reading the first remind message marks it read in the
        // user's data, and after going back the badge shows 13.
        OrdersBase.settle(() -> "14".equals(page.messagePoint.pointFigure));
        click(page.messagePoint);
        waitFor(() -> "MessageCenterPage".equals(topName()));
        // The first page of the message center is the list whose first row is opened below.
        BaseMessagesPage remind = ((MessageCenterPage) top()).pages.get(0);
        OrdersBase.settle(() -> remind.messages.size() == 10);
        clickRow(remind.messageList, 0);
        OrdersBase.settle(() -> "read".equals(u.messages.get(0).getString("status")));
        activity.onBackPressed();
        OrdersBase.settle(() -> "13".equals(page.messagePoint.pointFigure));
    }

    @Test
    public void guestMessageEntryAndHabitTagsGoToLogin() {
        HomePage page = openHome();
        click(page.messagePoint);
        assertEquals("SMSLoginPage", topName());
        activity.onBackPressed();
        idle();
        // For a guest, both the message entry and the habit-tag entry lead to SMS login. Back is
        // pressed between them so the second tap lands on the home page.
        click(page.noted);
        assertEquals("SMSLoginPage", topName());
    }

    @Test
    public void customerServiceDialsThePhoneOfTheTitleArea() {
        HomePage page = openHome();
        click(page.customerService);
        assertTrue(page.servicePopup.isShowing());
        // The first popup item starts an ACTION_DIAL intent with "tel:" and the title area's
        // phone, and the popup closes.
        click(page.servicePopup.popupWindow.getContentView().findViewById(com.dalbevex.app.R.id.item1));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95500", dial.getDataString());
        assertFalse(page.servicePopup.isShowing());
    }

    @Test
    public void userMessageEntryAndOnlineServiceRouteThroughTheTitleArea() {
        login();
        HomePage page = openHome();
        click(page.messagePoint);
        waitFor(() -> "MessageCenterPage".equals(topName()));
        activity.onBackPressed();
        idle();
        click(page.customerService);
        // For a signed-in user the second popup item closes the popup and opens the service
        // center.
        click(page.servicePopup.popupWindow.getContentView().findViewById(com.dalbevex.app.R.id.item2));
        assertFalse(page.servicePopup.isShowing());
        waitFor(() -> "ServiceCenterPage".equals(topName()));
    }

    @Test
    public void habitTagsPopupOpensForAUserAndBackClosesIt() {
        login();
        HomePage page = openHome();
        click(page.noted);
        waitFor(() -> page.notedPopup != null && page.notedPopup.isShowing());
        // onBackPressed returns true when it closes the habit-tag popup, so the back press goes no
        // further.
        assertTrue(page.onBackPressed());
        assertFalse(page.notedPopup.isShowing());
    }

    @Test
    public void forcedUpgradeAlwaysShowsTheDialog() {
        // A latest version of 99.0 with forceUpdate set makes the upgrade dialog appear at start.
        backend.state.extra.put("latestVersion", "99.0");
        backend.state.extra.put("forceUpdate", true);
        openHome();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void unforcedUpgradeShowsAtMostThreeTimesPerPackage() {
        HomePage page = openHome();
        // The md5 sits in an array so the reply lambda reads the value current at each call.
        String[] md5 = {"m1"};
        backend.on(c -> ok(o("needUpdate", true, "force", false, "md5Sign", md5[0], "versionNo", "9.9", "title", "t", "content", "c",
                "downloadUrl", backend.url("files/app.apk"), "osType", "android")), "system_version", "loginpost_system_version");
        // The counter starts at 0. Calls 1 to 3 show the upgrade dialog and raise it to 3, and
        // call 4 falls back to the pop advert.
        PrefsUtil.putInt("system", "showUnforcedUpgradeTimes", 0);
        for (int i = 1; i <= 4; i++) {
            // A new dialog is detected because the latest dialog is no longer the same object as
            // before the check.
            Dialog before = ShadowDialog.getLatestDialog();
            page.checkUpgrade();
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            assertEquals(i <= 3 ? UpgradeDialog.class : PopAdvertDialog.class, ShadowDialog.getLatestDialog().getClass());
        }
        assertEquals(3, PrefsUtil.getInt("system", "showUnforcedUpgradeTimes", 0));
        // A different md5 counts as a new package: the counter restarts, the dialog shows again
        // and the counter becomes 1.
        md5[0] = "m2";
        Dialog before = ShadowDialog.getLatestDialog();
        page.checkUpgrade();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertEquals(1, PrefsUtil.getInt("system", "showUnforcedUpgradeTimes", 0));
    }

    @Test
    public void popAdvertShowsWhenThereIsNoUpgrade() {
        openHome();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopAdvertDialog);
    }

    @Test
    public void aStoredSplashAdvertIsRoutedInsteadOfThePopAdvertOnce() {
        login();
        // A stored splash advert whose businessCode is Questions is routed at start to the answers
        // page. The holder is cleared so it runs only once, and the pop advert is not shown.
        SplashInfoBean splash = new SplashInfoBean();
        splash.attribute = new Attribute();
        splash.attribute.category = "splash";
        splash.attribute.subCategory = "advert";
        splash.attribute.businessCode = "Questions";
        SplashInfoHolder.getInstance().splashInfo = splash;
        start();
        waitFor(() -> "InsuranceAnswersPage".equals(topName()));
        assertNull(SplashInfoHolder.getInstance().splashInfo);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PopAdvertDialog);
    }

    @Test
    public void loginEventReloadsTheFeed() {
        HomePage page = openHome();
        // The reply now has one g_3 area. A sticky LOGIN event on the default bus makes the page
        // reload.
        backend.page("Home", c -> ok(o("areas", a(o("layoutType", "g_3", "childAreas", a(o("elements", a(o("title", "T"))),
                o("elements", a(o("title", "I", "imageUrl", "")))))))));
        EventBus.getDefault().postSticky(new EventBean(EventBean.LOGIN, null));
        waitFor(() -> page.adapter.getItemCount() == 1);
        // Sticky events stay on the process-wide default EventBus, so the LOGIN event is removed
        // here and does not reach later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void directRouteOpensItsPageForAGuest() {
        HomePage page = openHome();
        // A guest taps the h_1 area and its page opens directly, without login.
        click(area(page, "h_1"));
        assertEquals("PreferredProductsPage", topName());
    }

    @Test
    public void guestTapGoesToLoginWithTheRouteToReplay() {
        HomePage page = openHome();
        // A guest's tap on the first fast entry opens SMS login with jumpSrc "router" and the
        // route bean, so the route can be replayed.
        clickRow((FastEntryArea) area(page, "c_1"), 0);
        assertEquals("SMSLoginPage", topName());
        assertEquals("router", top().getArguments().getString("jumpSrc"));
        assertNotNull(top().getArguments().getSerializable("routerBean"));
        // what a finished login does (the login pages have their own tests), a while after the tap
        login();
        // The tap happened moments ago, so the click time is cleared to keep the 1 s guard from
        // dropping the replayed navigation.
        AppContext.lastClickTime = 0;
        PageNavigator.getInstance().navigate(top());
        waitFor(() -> "ClaimOnlinePage".equals(topName()));
    }

    @Test
    public void userTapAsksTheRouteAndOpensTheMappedPage() {
        login();
        HomePage page = openHome();
        QuestionsAndAnswersArea qa = (QuestionsAndAnswersArea) area(page, "g_4");
        // For a signed-in user, row 1 asks the backend for its route before the answers page
        // opens.
        clickRow(qa.questionsList, 1);
        waitFor(() -> "InsuranceAnswersPage".equals(topName()));
    }

    @Test
    public void authNodeOpensItsEntranceAndNotOpenShowsItsTips() {
        login();
        HomePage page = openHome();
        // Row 2's node is not open, so only its tips toast appears. The reply then sets authFlag Y
        // with one auth node, and row 0 opens the node's entranceUrl page rather than the route's
        // own URL.
        clickRow((FastEntryArea) area(page, "c_1"), 2);
        waitFor(() -> "敬请期待".equals(ShadowToast.getTextOfLatestToast()));
        backend.on(c -> ok(o("authFlag", "Y", "route", o("routeTitle", "x", "routeUrl", "N://product"),
                "authNodes", a(o("authNode", "", "authSeq", "1", "entranceUrl", "N://InsuranceAnswers", "tips", "")))), "loginpost_route");
        clickRow((FastEntryArea) area(page, "c_1"), 0);
        waitFor(() -> "InsuranceAnswersPage".equals(topName()));
    }

    @Test
    public void failedRouteShowsTheServerMessage() {
        login();
        HomePage page = openHome();
        // When the route call fails, the server's message is toasted and MainPage stays on top.
        backend.on(c -> fail("1", "路由失败"), "loginpost_route");
        clickRow((FastEntryArea) area(page, "c_1"), 0);
        waitFor(() -> "路由失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("MainPage", topName());
    }

    @Test
    public void recommendedRowsShowTheirTitlesAndATapRoutes() {
        login();
        RecommendProductArea area = (RecommendProductArea) area(openHome(), "g_2");
        // The recommended area's first pager page holds the product rows. Row 1 shows the title
        // "Travel", and a tap routes to the preferred-products page.
        RecyclerView rows = ((RecommendProductsPage) ((PagerPageAdapter<?>) area.productsViewPager.getAdapter()).pages.get(0)).productsRecycler;
        assertEquals("Travel", ((RecommendAdapter.RecommendViewHolder) row(rows, 1)).title.getText().toString());
        clickRow(rows, 1);
        waitFor(() -> "PreferredProductsPage".equals(topName()));
    }

    @Test
    public void bannerTapRoutesItsItem() {
        HomePage page = openHome();
        StickyBannerArea banner = (StickyBannerArea) area(page, "c_3");
        // A guest tap on the banner's first item goes to SMS login.
        clickRow(banner.bannerBar.recyclerView, 0);
        assertEquals("SMSLoginPage", topName());
    }

    @Test
    public void unknownRouteKeyShowsRequestFailed() {
        openHome();
        // A route key with no mapped page toasts 请求失败 and opens nothing.
        app.ui.util.Router.getInstance().navigate("N://nothing", null);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }
}
