/*
 * Handles the reply to the SMS code request on SMSLoginPage, for one of two flows chosen at
 * construction. After the progress dialog is hidden, resultCode "0" passes the entered phone under
 * key "phone" to the next page. That page is SMSVerificationPage when isLoginFlow is true and
 * SMSRegisterPage otherwise. Other codes show the server message as a long toast.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.SMSLoginPage;
import com.dalbevex.app.page.login.SMSRegisterPage;
import com.dalbevex.app.page.login.SMSVerificationPage;

public class SmsLoginCallback implements ResponseCallback {
    public final SMSLoginPage page;
    /**
     * Fixed per instance. It selects the success destination, and only the false case closes the
     * current page.
     */
    public final boolean isLoginFlow;

    public SmsLoginCallback(SMSLoginPage page, boolean isLoginFlow) {
        this.page = page;
        this.isLoginFlow = isLoginFlow;
    }

    @Override
    public boolean onErrorCode(String errCode, String message) {
        page.hideProgressDialog();
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        page.hideProgressDialog();

        if (TextUtils.isEmpty(result.dataStr))
            return;

        JSONObject jo = JSON.parseObject(result.dataStr);
        String resultCode = jo.getString("resultCode");

        if (resultCode.equals("0")) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", page.phoneInput.getPhone());
            // Example: with isLoginFlow true, SMSVerificationPage opens and SMSLoginPage is not
            // closed here. With false, SMSRegisterPage opens and SMSLoginPage is closed right
            // after.
            if (isLoginFlow) {
                page.Goto(SMSVerificationPage.class, bundle);
            } else {
                page.Goto(SMSRegisterPage.class, bundle);
                page.CloseThisPage();
            }
        } else {
            if (jo.containsKey("message")) {
                String msg = jo.getString("message");
                Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
