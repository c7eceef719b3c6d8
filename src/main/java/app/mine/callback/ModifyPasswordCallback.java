/*
 * Reacts to the password change reply. Result code "0" shows a success toast and closes the page.
 * Any other code shows the server message when one is present. onErrorCode toasts a non-empty
 * message and returns false.
 */
package app.mine.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.mine.ModifyPasswordPage;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

public class ModifyPasswordCallback implements ResponseCallback {
    public final ModifyPasswordPage page;
    public ModifyPasswordCallback(ModifyPasswordPage page) {this.page = page; }

    @Override
    public void onResponse(ResponseResult result) {
        // An empty reply body does nothing and leaves the page open with no message.
        if (!TextUtils.isEmpty(result.dataStr)) {
            JSONObject json = JSON.parseObject(result.dataStr);
            String errorCode = json.getString("resultCode");
            if (errorCode.equals("0")) {
                Toast.makeText(page.getContext(), "密码修改成功", Toast.LENGTH_LONG).show();
                page.CloseThisPage();
            } else {
                // A failed reply without a message key shows nothing to the user.
                if(json.containsKey("message")){
                    String message = json.getString("message");
                    Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
                }
                if (errorCode.equals("99")) {

                }
            }
        }
    }

    @Override
    public boolean onErrorCode(String resultCode, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
        }
        return false;
    }
}
