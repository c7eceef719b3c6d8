/*
 * Handles the reply to a password-setting request from SetPasswordPage. The progress dialog is
 * hidden first. On resultCode "0", the page is passed to the PageNavigator singleton and then
 * closed; otherwise the server message is toasted.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.login.PageNavigator;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.login.SetPasswordPage;

public class SetPasswordCallback implements ResponseCallback {
	public final SetPasswordPage page;

	public SetPasswordCallback(SetPasswordPage page) {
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
			// The navigator is handed the page before CloseThisPage runs, so it still receives an
			// open page.
			PageNavigator.getInstance().navigate(page);
			page.CloseThisPage();
		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}

	}
}
