/*
 * Handles the reply to the password reset submission on ResetPasswordPage. After the progress
 * dialog is hidden, resultCode "0" opens ResultPage with a ResultPageBean naming SMSLoginPage,
 * then closes this page. Other codes show the server message as a long toast.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.login.ResetPasswordPage;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.app.page.login.SMSLoginPage;

public class ResetPasswordCallback implements ResponseCallback {
	public final ResetPasswordPage page;

	public ResetPasswordCallback(ResetPasswordPage page) {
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

		// A null or empty payload returns once the dialog is hidden, with no toast and no
		// navigation.
		if (TextUtils.isEmpty(result.dataStr))
			return;

		JSONObject jo = JSON.parseObject(result.dataStr);
		String resultCode = jo.getString("resultCode");

		if (resultCode.equals("0")) {
			Bundle bundle = new Bundle();
			// SMSLoginPage is passed as its fully qualified class name string, so renaming or
			// moving that class changes the value ResultPage receives.
			bundle.putSerializable("resultPageInfo", new ResultPageBean("新密码设置成功", SMSLoginPage.class.getName(), "登录页面"));
			page.Goto(ResultPage.class, bundle);
			page.CloseThisPage();
		} else {
			if (jo.containsKey("message")) {
				String msg = jo.getString("message");
				Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
			}
			// the result of this check is not used
			resultCode.equals("99");
		}
	}
}
