/*
 * Completes SMS registration on SMSRegisterPage. A resultCode of "0" with a body stores the access
 * token and the page's phone in UserInfo, posts a "LOGIN" event, and saves the phone under
 * History_User/user_phone. It then shows a RegisterSuccessDialog whose answer decides the next
 * step. Failures show the server message as a long toast. Neither path here hides a progress
 * dialog.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.dialog.DialogCallback;
import app.dialog.RegisterSuccessDialog;
import app.login.PageNavigator;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.PrefsUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.page.login.SMSRegisterPage;
import com.dalbevex.app.page.login.SetPasswordPage;
import com.dalbevex.djcore.common.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class SmsRegisterCallback implements ResponseCallback {
    public final SMSRegisterPage page;

    public SmsRegisterCallback(SMSRegisterPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String errCode, String message) {
        // Only a non-empty message is shown, and the method returns false either way.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if (TextUtils.isEmpty(result.dataStr)) {
            return;
        }

        final JSONObject jo = JSON.parseObject(result.dataStr);
        String resultCode = jo.getString("resultCode");
        // A failed code toasts the message and returns before any session state is written.
        if (!resultCode.equals("0")) {
            if (jo.containsKey("message")) {
                String msg = jo.getString("message");
                Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
            }
            return;
        }

        String body = jo.getString("body");
        if (TextUtils.isEmpty(body)) {
            return;
        }

        JSONObject o = JSON.parseObject(body);
        String token = o.getString("accessToken");
        // Captured by the dialog callback below and used only when the dialog reports isSubmit as
        // true.
        String secretKey = o.getString("secretKey");
        // Session state is stored before the dialog appears, so the token and user name are
        // already set whichever answer comes back.
        UserInfo.getInstance().setToken(token);
        UserInfo.getInstance().setUserName(page.phone);

        EventBus.getDefault().post(new EventBean("LOGIN", null));

        PrefsUtil.putString("History_User", "user_phone", page.phone);

        // true: go on to set a password with the secret key; false: leave the register flow
        RegisterSuccessDialog dialog = new RegisterSuccessDialog(page.getContext(), new DialogCallback() {
            @Override
            public void onResult(boolean isSubmit) {
                if (isSubmit) {
                    Bundle bundle = new Bundle();
                    bundle.putString("secretKey", secretKey);
                    // On this branch the register page stays open. Only the false branch closes
                    // it.
                    page.Goto(SetPasswordPage.class, bundle);
                } else {
                    // The navigator receives the page before CloseThisPage runs.
                    PageNavigator.getInstance().navigate(page);
                    page.CloseThisPage();
                }
            }
        });


        // show() does not wait for an answer; the flow continues only inside onResult.
        dialog.show();
    }
}
