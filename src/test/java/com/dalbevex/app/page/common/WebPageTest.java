package com.dalbevex.app.page.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.login.SMSLoginPage;
import com.dalbevex.app.page.product.PreferredProductsPage;
import com.dalbevex.djcore.base.BasePage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import app.login.PageNavigator;
import app.router.auth.RouteAttribute;
import app.router.auth.RouteDispatcher;
import app.ui.util.Router;

/** DemoWebPage, its menu and the JS bridge "app". */
public class WebPageTest extends FaceWebTestBase {
    /** Destroys the pages, so no DemoWebPage of this test stays subscribed to the bus. */
    @After
    public void closePages() {
        activity.getPageManager().removeAllPages();
    }

    /** The http(s) route opens the page: URL loaded, route title shown; back walks the web history, then closes. */
    @Test
    public void openWebPageAndGoBack() {
        DemoWebPage page = open();
        ShadowWebView web = web(page);
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals("活动页", page.titleView.getText().toString());
        assertEquals(View.VISIBLE, page.moreContainer.getVisibility());
        web.setCanGoBack(true);
        click(page.backIcon);
        assertEquals(1, web.getGoBackInvocations());
        assertSame(page, top());
        web.setCanGoBack(false);
        click(page.backIcon);
        assertTrue(top() instanceof MainPage);
        assertTrue(web.wasDestroyCalled());
    }

    /** X closes the page even with web history. */
    @Test
    public void closeButtonClosesPage() {
        DemoWebPage page = open();
        web(page).setCanGoBack(true);
        click(page.finishIcon);
        assertFalse(top() instanceof DemoWebPage);
    }

    /** The "more" menu: refresh, copy URL, open in browser, clear cache, error site. */
    @Test
    public void moreMenu() {
        DemoWebPage page = open();
        ShadowWebView web = web(page);
        page.showPopupMenu(page.moreIcon);
        assertEquals(5, page.popupMenu.getMenu().size());
        page.menuItemListener.onMenuItemClick(new RoboMenuItem(R.id.refresh));
        assertEquals(1, web.getReloadInvocations());
        page.menuItemListener.onMenuItemClick(new RoboMenuItem(R.id.copy));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, cm.getPrimaryClip().getItemAt(0).getText().toString());
        page.menuItemListener.onMenuItemClick(new RoboMenuItem(R.id.default_browser));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        page.menuItemListener.onMenuItemClick(new RoboMenuItem(R.id.default_clean));
        assertTrue(web.wasClearCacheCalled());
        page.menuItemListener.onMenuItemClick(new RoboMenuItem(R.id.error_website));
        assertEquals(activity.getString(R.string.web_error_url), web.getLastLoadedUrl());
    }

    /** A guest who asks to share or for the token is sent to login; once logged in, the page gets the token. */
    @Test
    public void guestIsSentToLogin() {
        DemoWebPage page = open();
        click(page.moreContainer);
        waitForPage(SMSLoginPage.class);
        top().GoBack();
        bridge(page).jsCallNative("{\"action\":\"getToken\"}");
        waitForPage(SMSLoginPage.class);
        login();
        PageNavigator.getInstance().navigate(top()); // what the login pages do once logged in
        assertSame(page, top());
        String js = web(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("nativeCallJs(\"receiveToken\",{") && js.contains(user.token));
    }

    /** Logged in: the token goes to the page; sharing fetches the share data (no WeChat here). */
    @Test
    public void loggedInGetsTokenAndShare() {
        login();
        DemoWebPage page = open();
        bridge(page).jsCallNative("{\"action\":\"getToken\"}");
        idle();
        String js = web(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("nativeCallJs(\"receiveToken\",{") && js.contains(user.token));
        bridge(page).jsCallNative("{\"action\":\"callShareAction\"}");
        waitForToast("您还未安装微信客户端哦");
        assertEquals("s1", page.shareData.getShareId());
    }

    /** callRouterAction "N://HOME" goes to the Home tab. */
    @Test
    public void routerActionHome() {
        DemoWebPage page = open();
        bridge(page).jsCallNative("{\"action\":\"callRouterAction\",\"routerUrl\":\"N://HOME\"}");
        waitForPage(MainPage.class);
    }

    /** callAuthAction routes by product: the route reply's page opens. */
    @Test
    public void authActionRoutesByProduct() {
        login();
        DemoWebPage page = open();
        bridge(page).jsCallNative("{\"action\":\"callAuthAction\",\"prodId\":\"P1\"}");
        waitForPage(PreferredProductsPage.class);
    }

    /**
     * A route (from Home) asks for a third-party authorization first; that node's route key is a hidden blank string, so
     * the page is opened here by its route key with the node's pointCode. Cancel closes it; confirm authorizes, the route
     * goes on to its https page and the authorization page is gone (the reply has no message).
     */
    @Test
    public void thirdPartyAuthorizationThenRouteGoesOn() {
        login();
        RouteAttribute attr = new RouteAttribute();
        attr.setCategory("home");
        attr.setSubCategory("web");
        attr.setBusinessCode("ThirdParty");
        RouteDispatcher.getInstance(activity).routeFromAttribute(attr);
        waitFor(() -> RouteDispatcher.instance.authNodes != null && RouteDispatcher.instance.authNodes.isEmpty());
        for (int i = 0; i < 2; i++) {
            Router.getInstance().navigate("N://ServiceAuthorization", args("pointCode", "APP01"));
            waitForPage(ServiceAuthorizationPage.class);
            ServiceAuthorizationPage auth = (ServiceAuthorizationPage) top();
            waitFor(() -> auth.contentView.getText().toString().contains("授权说明"));
            click(i == 0 ? auth.cancelButton : auth.confirmButton);
            if (i == 0) assertTrue(top() instanceof MainPage);
        }
        waitForPage(DemoWebPage.class);
        assertEquals("https://www.example.com/thirdparty?shareId=tp&shareType=service", web((DemoWebPage) top()).getLastLoadedUrl());
        assertEquals("APP01/C01", user.extra.get("thirdPartyAuth"));
        assertEquals(null, activity.getPageManager().getPageByClass(ServiceAuthorizationPage.class));
    }

    /** callAddressAction opens the address list in pick mode; the picked address comes back to the page. */
    @Test
    public void addressAction() {
        login();
        DemoWebPage page = open();
        bridge(page).jsCallNative("{\"action\":\"callAddressAction\",\"routerUrl\":\"N://UserAddress\"}");
        waitFor(() -> top() != page);
        BasePage list = top();
        assertEquals("callAddressAction", list.getArguments().getString("action"));
        AddressResultBean a = new AddressResultBean();
        a.setFullAddr("北京市朝阳区建国路88号");
        a.setContactName("李四");
        EventBus.getDefault().post(a);
        idle();
        String js = web(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("nativeCallJs(\"receiveAddressFromNative\",{") && js.contains("李四"));
    }

    /** idcardScan starts the scan activity for 666; its image goes to ABOCRCallback, a 667 "redo" starts a new scan. */
    @Test
    public void idCardScan() {
        DemoWebPage page = open();
        bridge(page).idcardScan("{\"Side\":\"0\"}");
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("IDCARD", started.intent.getAction());
        assertTrue(started.intent.hasCategory("IDScan_DJAPP"));
        assertEquals(666, started.requestCode);
        activity.onActivityResult(666, 667, new Intent().putExtra("jsonParameters", "{\"Side\":\"1\"}"));
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("{\"Side\":\"1\"}", started.intent.getStringExtra("jsonParameters"));
        activity.onActivityResult(666, 666, new Intent().putExtra("IDCARD_BASE64", "QUJD").putExtra("IsAutoCut", true).putExtra("Side", true));
        String js = web(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("ABOCRCallback('{") && js.contains("\"IDCARD_BASE64\":\"QUJD\"") && js.endsWith("}')"));
    }

    /** onAppNativeResponseNotice with result true closes the top page. */
    @Test
    public void nativeResponseNoticeClosesPage() {
        DemoWebPage page = open();
        bridge(page).onAppNativeResponseNotice("{\"onAppNativeResponseNotice\":\"\",\"result\":true}");
        idle();
        assertFalse(top() instanceof DemoWebPage);
    }
}
