package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.dalbevex.app.R;
import com.dalbevex.app.wxapi.WXEntryActivity;
import com.dalbevex.djcore.share.data.ShareData;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.share.ShareConfig;
import app.share.dialog.ShareDialog;

/** Issue 10 job 1: share dialog, thumbnail, WeChat entry activity and its reply. */
public class ShareTest extends OrdersBase {

    /** Picks a platform in the share dialog the way DemoWebPage builds it; returns the intent for WXEntryActivity. */
    private Intent share(int item) {
        login();
        ShareData data = new ShareData();
        data.setShareId("S1");
        data.setTitle("标题");
        data.setDescription("描述");
        data.setShareType("image-text");
        data.setThumbUrl(backend.url("files/img.png"));
        data.setTargetUrl("https://www.example.com/a");
        ShareConfig.Builder builder = new ShareConfig.Builder();
        builder.context = activity;
        builder.shareData = data;
        ShareConfig config = new ShareConfig(builder);
        ShareDialog dialog = new ShareDialog(activity, com.dalbevex.djcore.R.style.shareDialogDefaultTheme);
        dialog.setPlatforms(Arrays.asList("platform_wechat", "platform_wechatmoments"));
        dialog.listener = new ShareConfig.ConfigListener(config);
        dialog.show();
        GridView grid = dialog.findViewById(R.id.gridView_share);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, item, 0);
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private WXEntryActivity entry(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void friendShareDownloadsTheThumbAndSuccessIsReported() {
        Intent intent = share(0);
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        ShareData sent = intent.getParcelableExtra("shareData");
        assertTrue(new File(sent.getThumbPath()).length() > 0);
        WXEntryActivity wx = entry(intent);
        assertEquals("WX-Message", wx.shareTag);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        settle(() -> backend.state.extra.get("shares") != null);
        assertEquals("{\"shareId\":\"S1\",\"shareChannel\":\"WX-Message\"}", ((List<?>) backend.state.extra.get("shares")).get(0).toString());
    }

    @Test
    public void cancelToastsAndReportsAFailureToTheListener() {
        WXEntryActivity wx = entry(share(0));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "用户取消";
        wx.onResp(resp);
        assertEquals("分享失败:用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("分享取消"));
    }

    @Test
    public void momentsOnAnOldWeChatFailsWithoutSending() {
        WXEntryActivity wx = entry(share(1));
        assertTrue(wx.isFinishing());
        assertEquals("", wx.shareTag);
        assertEquals("分享失败:微信版本较低不支持朋友圈分享", ShadowToast.getTextOfLatestToast());
    }
}
