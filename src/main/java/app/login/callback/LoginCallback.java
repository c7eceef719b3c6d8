/*
 * Loads a face status result for LoginPage. A reply whose resultCode is "0" and whose body is
 * non-empty has that body mapped by Gson into a FaceStatusBean, which is stored in
 * page.faceStatus. Error codes only produce a short toast, and only when the message is non-empty.
 */
package app.login.callback;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.FaceStatusBean;
import com.dalbevex.app.page.login.LoginPage;

import com.google.gson.Gson;

public class LoginCallback implements ResponseCallback {
    public final LoginPage page;

    public LoginCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(page.getContext(), message, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        // Every early return in this method leaves page.faceStatus at whatever value it held
        // before.
        if (TextUtils.isEmpty(result.dataStr)) {
            return;
        }

        JSONObject jo = JSON.parseObject(result.dataStr);
        String resultCode = jo.getString("resultCode");
        if (!resultCode.equals("0")) {
            return;
        }

        // The outer envelope is parsed with fastjson, while the body string is handed to Gson for
        // mapping onto the bean.
        String body = jo.getString("body");
        if (TextUtils.isEmpty(body)) {
            return;
        }

        Gson parser = new Gson();
        page.faceStatus = parser.fromJson(body, FaceStatusBean.class);
    }
}
