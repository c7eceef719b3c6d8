/*
 * Handles a reply on ResetPasswordPage whose success starts the verification-code countdown. The
 * progress dialog is hidden on both the error and response paths. Non-zero result codes show the
 * server message as a long toast.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.ResetPasswordPage;

public class ResetPasswordSubmitCallback implements ResponseCallback {
	public final ResetPasswordPage page;

	public ResetPasswordSubmitCallback(ResetPasswordPage page) {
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
			// Runs only on "0", so a failed request never starts the countdown.
			page.vercodeInput.startCountdown();
		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
