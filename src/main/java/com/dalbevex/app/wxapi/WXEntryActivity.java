/*
 * Carries out one share to WeChat for a platform key and a ShareData taken from the launching
 * intent. The matching ShareListener is looked up in the ChannelRegistry. sendShare builds a text,
 * web-page or image message from the share type, picks the chat or timeline scene and sends it
 * through the shared App.wxApi. Replies come back through onResp: success shows a toast and
 * reports the share to the server, and a cancel or an error goes to the listener's onShareFailed.
 * onDestroy empties the registry's channel map.
 */
package com.dalbevex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import common.util.CommonUtils;

import com.dalbevex.app.App;
import com.dalbevex.app.R;
import com.dalbevex.djcore.share.data.ShareData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import lib.mobile.app.wxapi.ReportShareCallback;
import app.share.ChannelRegistry;
import app.share.task.ShareFailureHandler;
import app.share.callback.ShareListener;
import app.share.model.ShareRecord;
import app.net.api.ApiClient;

import java.io.File;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    public String platform;

    public ShareData shareData;

    /**
     * Lets onResume skip the first resume after launch; any later resume closes the activity.
     */
    public boolean launching = true;

    public ShareListener shareHandler;

    /**
     * Set by sendShare to the scene label and sent with the share report.
     */
    public String shareTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and any content, because window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        api = App.wxApi;
        Intent intent = getIntent();
        if (intent != null) {
            platform = intent.getStringExtra("platform");
            shareData = intent.getParcelableExtra("shareData");
            // Without both extras there is nothing to share, so the activity closes straight away.
            if (null == platform || shareData == null) {
                finish();
                return;
            }
        }
        ChannelRegistry registry = ChannelRegistry.Holder.INSTANCE;
        Map<String, ShareListener> shareListeners = registry.channels;
        shareHandler = shareListeners == null ? null : shareListeners.get(platform);
        if ("platform_wechatmoments".equals(platform)) {
            // Timeline shares need the installed app to report at least this support level; below
            // it the listener is told the share failed and nothing is sent.
            if (api.getWXAppSupportAPI() < 0x21020001) {
                notifyShareResult(-1,
                        "微信版本较低不支持朋友圈分享");
                finish();
                return;
            }
        }
        // Passes the launching intent to the SDK before the new request is sent.
        api.handleIntent(intent, this);
        sendShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the whole channel map, not just this platform's listener, so the
        // sharing code has to register listeners again before the next share.
        ChannelRegistry registry = ChannelRegistry.Holder.INSTANCE;
        Map<String, ShareListener> shareListeners = registry.channels;
        if (shareListeners != null) {
            shareListeners.clear();
            registry.channels = null;
        }
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onShareSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // After the toast there is no break, so a cancel falls through and is also
                // reported to the listener with the SDK's code and text.
                if (shareHandler != null) {
                    Toast.makeText(((ShareFailureHandler) shareHandler).context, "分享取消", Toast.LENGTH_SHORT)
                            .show();
                }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_COMM:
                notifyShareResult(resp.errCode, resp.errStr);
                break;
            default:
                break;
        }

        StringBuilder builder = new StringBuilder("回调成功:code=");
        builder.append(resp.errCode).append(" msg=").append(resp.errStr);
        builder.toString();
    }

    /**
     * 启动后的首次恢复不处理，之后再恢复时关闭页面
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!launching) {
            finish();
        } else {
            launching = false;
        }
    }

    /**
     * Does nothing when no listener is registered for the platform, so a failure can go
     * unreported.
     */
    public final void notifyShareResult(int status, String msg) { // 通知分享失败
        if (shareHandler != null) {
            ShareRecord shareRecord = new ShareRecord(status, msg);
            ((ShareFailureHandler) shareHandler).onShareFailed(platform, shareRecord);
        }
    }

    public final void onShareSuccess() {
        if (shareHandler != null) {
            Toast.makeText(((ShareFailureHandler) shareHandler).context, "分享成功", Toast.LENGTH_SHORT)
                    .show();
        }
        // Reports the share with its id and the scene label that sendShare set.
        ApiClient.getInstance().reportShare(new ReportShareCallback(this),shareData.getShareId(),shareTag);
    }

    /**
     * Appends the current time in milliseconds to the type, so "web" gives "web" followed by that
     * number; a null type gives the number alone.
     */
    public String newTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    public WXTextObject buildTextObject() {
        WXTextObject textObject = new WXTextObject();
        String text = shareData.getDescription();
        String targetUrl = shareData.getTargetUrl();
        if (!TextUtils.isEmpty(targetUrl)) {
            // The URL is joined straight onto the description with no separator.
            text = text + targetUrl;
        }
        textObject.text = text;
        return textObject;
    }

    public void sendShare() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();
        String type = shareData.getShareType();
        // Each type has its own if block; a type matching none of them still sends a request, but
        // without any media object.
        if (type.equals("text")) {
            // An empty description leaves the text message without a media object.
            if (!TextUtils.isEmpty(shareData.getDescription())) {
                msg.mediaObject = buildTextObject();
            }
            req.transaction = newTransaction("text");
        }
        if (type.equals("image-text")) {
            String url = shareData.getTargetUrl();
            if (TextUtils.isEmpty(url)) {
                if (shareHandler != null) {
                    ((ShareFailureHandler) shareHandler).onShareFailed(platform, new ShareRecord(-1, "分享链接为空"));
                }
                finish();
                return;
            }

            Bitmap tempBitmap = null;
            String imageUrl = shareData.getThumbPath();
            if (!TextUtils.isEmpty(imageUrl)) {
                File file = new File(imageUrl);
                tempBitmap = BitmapFactory.decodeFile(imageUrl);
                // The size check uses the file's byte length; a file of 32 bytes or less keeps the
                // bitmap as decoded.
                if (file.length() > 32) {
                    tempBitmap = CommonUtils.compressBitmap(tempBitmap, 32);
                }
            }

            // Falls back to the app icon when there is no thumbnail path or the file cannot be
            // decoded.
            if (tempBitmap == null) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 150, 150, true);
            msg.title = shareData.getTitle();
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            msg.mediaObject = webPage;
            msg.setThumbImage(thumbBmp);
            req.transaction = newTransaction("web");
        }

        if (type.equals("image")) {
            WXImageObject imageObject = new WXImageObject();
            String imageUrl = shareData.getThumbPath();
            if (TextUtils.isEmpty(imageUrl)) {
                notifyShareResult(-1, "分享的图片不存在");
                finish();
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
            if (bitmap == null) {
                notifyShareResult(-1, "分享的图片不存在");
                finish();
                return;
            }
            // The shared image is sent by its path; the compressed bitmap is used only as the
            // thumbnail.
            bitmap = CommonUtils.compressBitmap(bitmap, 32);
            imageObject.imagePath = imageUrl;
            msg.mediaObject = imageObject;
            msg.setThumbImage(bitmap);
            req.transaction = newTransaction("image");
        }


        msg.description = shareData.getDescription();
        req.message = msg;
        // The platform key decides the scene: only the moments key posts to the timeline, and
        // every other key sends to a chat.
        if ("platform_wechatmoments".equals(platform)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            shareTag = "WX--Timeline" ;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            shareTag = "WX-Message" ;
        }
        api.sendReq(req);
    }

    public void handleWxIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls return the new one; the SDK then
        // passes it on to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleWxIntent(intent);
    }

}
