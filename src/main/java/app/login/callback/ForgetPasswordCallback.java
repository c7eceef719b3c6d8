/*
 * Handles the server reply to the forgot-password request made from ForgetPasswordPage. Both the
 * error path and the response path hide the page's progress dialog first. A resultCode of "0"
 * opens ResetPasswordPage with the entered phone number. Any other code shows the server's
 * message, when present, as a long toast.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.ForgetPasswordPage;
import com.dalbevex.app.page.login.ResetPasswordPage;

public class ForgetPasswordCallback implements ResponseCallback {
	public final ForgetPasswordPage page;

	public ForgetPasswordCallback(ForgetPasswordPage page) {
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

		// A null or empty payload ends handling quietly, after the dialog is hidden, with no
		// navigation and no toast.
		if (TextUtils.isEmpty(result.dataStr))
			return;

		JSONObject jo = JSON.parseObject(result.dataStr);
		String resultCode = jo.getString("resultCode");

		if (resultCode.equals("0")) {
			Bundle bundle = new Bundle();
			// The phone is read from the input when the reply arrives, and ResetPasswordPage
			// receives it under key "phone".
			bundle.putString("phone", page.phoneInput.getPhone());
			page.Goto(ResetPasswordPage.class, bundle);
		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}

	}
}
