/*
 * Drives the share flow under Robolectric. share() logs in and registers a WeChat package carrying
 * the signature the SDK reads, then opens a service page and taps one entry of the two-item share
 * dialog. It returns the intent that the app starts next. entry() builds WXEntryActivity from that
 * intent. Each test then either checks what the activity did on creation or feeds it a
 * SendMessageToWX.Resp through onResp.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.WebView;
import android.widget.GridView;

import com.dalbevex.app.R;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.wxapi.WXEntryActivity;
import com.dalbevex.djcore.share.data.ShareData;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.share.dialog.ShareDialog;

/** Share from a page, the share dialog, thumbnail, WeChat entry activity and its reply. */
public class ShareTest extends OrdersBase {

    /**
     * With WeChat installed, taps the share button of a service page and picks a platform in the share dialog that the
     * settings reply fills; returns the intent for WXEntryActivity.
     */
    private Intent share(int item) throws Exception {
        login();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The signature value comes by reflection from the SDK's own WXApiImplComm, so the
        // registered package carries exactly what the SDK compares against.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        // Registering the package with the shadow package manager makes the app's lookups find
        // WeChat installed.
        shadowOf(activity.getPackageManager()).installPackage(wx);
        // The shareId S1 in this query comes back in the share record the first test checks.
        String url = "https://www.example.com/service?shareId=S1&shareType=service";
        DemoWebPage page = open(url);
        WebView web = page.getAgentWeb().getWebCreator().getWebView();
        // The page's client is told by hand that this URL started, since the shadow WebView loads
        // nothing itself.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        click(page.moreContainer);
        ShareDialog dialog = waitForDialog(ShareDialog.class);
        GridView grid = dialog.findViewById(R.id.gridView_share);
        // Exactly two platforms are offered, so 0 and 1 are the only valid items for share().
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, item, 0);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private WXEntryActivity entry(Intent intent) {
        // setup() runs create, start and resume, so the activity has already handled the intent
        // when a test inspects it.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void friendShareDownloadsTheThumbReachesWeChatAndSuccessIsReported() throws Exception {
        Intent intent = share(0);
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        ShareData sent = intent.getParcelableExtra("shareData");
        // The thumbnail file must already exist with content before the intent leaves the page.
        assertTrue(new File(sent.getThumbPath()).length() > 0);
        WXEntryActivity wx = entry(intent);
        assertEquals("WX-Message", wx.shareTag);
        // The entry activity itself starts an activity in WeChat's package, which is how the
        // message is handed on.
        assertEquals("com.tencent.mm", shadowOf(wx).getNextStartedActivity().getComponent().getPackageName());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share report reaches the backend asynchronously; the recorded entry pairs the page's
        // shareId with the channel tag.
        settle(() -> backend.state.extra.get("shares") != null);
        assertEquals("{\"shareId\":\"S1\",\"shareChannel\":\"WX-Message\"}", ((List<?>) backend.state.extra.get("shares")).get(0).toString());
    }

    @Test
    public void cancelToastsAndReportsAFailureToTheListener() throws Exception {
        WXEntryActivity wx = entry(share(0));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "用户取消";
        wx.onResp(resp);
        // The latest toast is the failure text with errStr appended after the colon.
        assertEquals("分享失败:用户取消", ShadowToast.getTextOfLatestToast());
        // showedToast searches every toast shown so far, so the cancel toast may have come before
        // the failure toast.
        assertTrue(ShadowToast.showedToast("分享取消"));
    }

    @Test
    public void momentsOnAnOldWeChatFailsWithoutSending() throws Exception {
        // Item 1 is refused at creation: the activity finishes at once, its tag stays empty and
        // only a failure toast is shown.
        WXEntryActivity wx = entry(share(1));
        assertTrue(wx.isFinishing());
        assertEquals("", wx.shareTag);
        assertEquals("分享失败:微信版本较低不支持朋友圈分享", ShadowToast.getTextOfLatestToast());
    }
}
