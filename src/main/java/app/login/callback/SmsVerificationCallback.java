/*
 * Handles the reply to SMS code verification on SMSVerificationPage. On resultCode "0" the phone
 * is saved in preferences, and the body must then carry accessToken. With agreement "Y" the token
 * goes to page.onLoginSuccess; otherwise it goes to page.showCaptchaDialog. Other codes show the
 * server message, and code "72" also resets the countdown.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.SMSVerificationPage;

import app.ui.util.PrefsUtil;

public class SmsVerificationCallback implements ResponseCallback {
    public final SMSVerificationPage page;

    public SmsVerificationCallback(SMSVerificationPage page) {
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
        if (TextUtils.isEmpty(result.dataStr)) {
            return;
        }

        JSONObject jo = JSON.parseObject(result.dataStr);
        String resultCode = jo.getString("resultCode");

        if (resultCode.equals("0")) {
            // Saved before the body is checked, so the phone is stored even when the body is empty
            // or lacks a token.
            PrefsUtil.putString("History_User", "user_phone", page.phone);
            String body = jo.getString("body");
            if (TextUtils.isEmpty(body)) {
                return;
            }

            JSONObject o = JSON.parseObject(body);
            // containsKey tests only that the key is present, so a key present with a null value
            // still reaches the agreement check.
            if (o.containsKey("accessToken")) {
                String token = o.getString("accessToken");
                String agreement = o.getString("agreement");
                // A null agreement, or any value other than "Y", sends the token to
                // showCaptchaDialog instead.
                if ("Y".equals(agreement)) {
                    page.onLoginSuccess(token);
                } else {
                    page.showCaptchaDialog(token);
                }
            } else {
                Toast.makeText(page.getContext(), "accessToken not found", Toast.LENGTH_LONG).show();
            }

        } else {
            if (jo.containsKey("message")) {
                String msg = jo.getString("message");
                Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
            }
            // Example: resultCode "72" with a message shows the toast and then resets the
            // countdown, while "71" would only show the toast.
            if (resultCode.equals("72")) {
                page.vercodeInput.resetCountdown();
            }
        }
    }
}
