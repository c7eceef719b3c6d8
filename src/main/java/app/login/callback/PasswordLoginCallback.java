/*
 * Handles the password login reply for PasswordLoginPage. After the progress dialog is hidden, a
 * resultCode of "0" with a body yields an access token. The body's agreement flag then picks the
 * next step: "Y" passes the token to PasswordLoginPage.onLoginSuccess, and anything else passes it
 * to confirmLogin. Other codes show the server message as a long toast.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.PasswordLoginPage;

public class PasswordLoginCallback implements ResponseCallback {
	public final PasswordLoginPage page;

	public PasswordLoginCallback(PasswordLoginPage page) {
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

		if (TextUtils.isEmpty(result.dataStr))
			return;

		JSONObject jo = JSON.parseObject(result.dataStr);
		String resultCode = jo.getString("resultCode");

		if (resultCode.equals("0")) {
			String body = jo.getString("body");
			if (TextUtils.isEmpty(body))
				return;

			JSONObject o = JSON.parseObject(body);
			String agreement = o.getString("agreement");
			String token = o.getString("accessToken");
			// The literal is on the left, so a missing agreement field (null) counts as not "Y"
			// and the token goes to confirmLogin.
			if ("Y".equals(agreement)) {
				PasswordLoginPage.onLoginSuccess(page, token);
			} else {
				PasswordLoginPage.confirmLogin(page, token);
			}
		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
