/*
 * Finishes registration on RegisterPage. On resultCode "0" with a body, the access token and
 * entered phone are stored in the UserInfo singleton, and a "LOGIN" EventBean is posted on the
 * default EventBus. The phone is then saved under History_User/user_phone, and ResultPage is
 * opened before this page closes. Other codes toast the server message.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.login.RegisterPage;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.common.UserInfo;

import app.ui.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterSubmitCallback implements ResponseCallback {
	public final RegisterPage page;

	public RegisterSubmitCallback(RegisterPage page) {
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
			String token = o.getString("accessToken");
			// Token and user name are written before the event is posted, so any subscriber that
			// reads UserInfo on receipt finds them set.
			UserInfo.getInstance().setToken(token);
			UserInfo.getInstance().setUserName(page.phoneInput.getPhone());


			EventBus.getDefault().post(new EventBean("LOGIN", null));


			PrefsUtil.putString("History_User", "user_phone", page.phoneInput.getPhone());



			Bundle bundle = new Bundle();
			// ResultPage reads a ResultPageBean under key resultPageInfo; here its second argument
			// is the literal "router" and its third is empty.
			bundle.putSerializable("resultPageInfo", new ResultPageBean("注册成功", "router", ""));
			page.Goto(ResultPage.class, bundle);
			// Closed after Goto, so the result page is requested while this page still exists.
			page.CloseThisPage();

		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
			// Code "99" also resets the verification-code countdown, after any message toast.
			if (resultCode.equals("99")) {
				page.vercodeInput.resetCountdown();
			}
		}
	}
}
