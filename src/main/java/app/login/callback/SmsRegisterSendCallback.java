/*
 * Handles the reply to the verification-code send request on SMSRegisterPage. The progress dialog
 * is hidden on both the error and response paths. A resultCode of "0" starts the code input's
 * countdown, and other codes show the server message as a long toast.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.SMSRegisterPage;

public class SmsRegisterSendCallback implements ResponseCallback {
    public final SMSRegisterPage page;

    public SmsRegisterSendCallback(SMSRegisterPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String errCode, String message) {
        page.hideProgressDialog();
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        page.hideProgressDialog();

        // A null or empty payload returns with the countdown not started and no toast.
        if (TextUtils.isEmpty(result.dataStr))
            return;

        JSONObject jo = JSON.parseObject(result.dataStr);
        String resultCode = jo.getString("resultCode");

        if (resultCode.equals("0")) {
            // Reached only on "0", so a failed send leaves the user free to request again without
            // waiting for a countdown.
            page.vercodeInput.startCountdown();
        } else {
            if (jo.containsKey("message")) {
                String msg = jo.getString("message");
                Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }

    }
}
