/*
 * Handles the reply to the verification-code request on RegisterPage. The progress dialog is
 * hidden on both paths. A resultCode of "0" starts the code input's countdown, and other codes
 * show the server message as a long toast.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.RegisterPage;

public class RegisterCallback implements ResponseCallback {
	public final RegisterPage page;

	public RegisterCallback(RegisterPage page) {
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
			// The countdown starts only after the server accepts the request, so a rejected
			// request leaves the input untouched.
			page.vercodeInput.startCountdown();
		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
