package lib.mobile.app.wxapi;

import com.dalbevex.app.wxapi.WXEntryActivity;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

/**
 * Reply of the share report: nothing to show, and no network-error UI while the share activity closes.
 */
public class ReportShareCallback implements ResponseCallback {

    public final WXEntryActivity activity;

    public ReportShareCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseResult result) {
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        return true;
    }
}
