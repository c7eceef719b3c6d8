/*
 * Handles the submit response for online card verification. It hides the progress dialog, parses
 * dataStr itself and branches on resultCode. Code 0 with a body shows the history pictures and
 * closes the page, code 91 shows a token-expired toast and closes the page, and any other code
 * shows the server's message.
 */
package app.verify.card;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.vertifycardonline.VertifyCardOnlinePage;

import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;

public class VertifyCardSubmitCallback implements ResponseCallback {

    public final VertifyCardOnlinePage page;

    public VertifyCardSubmitCallback(VertifyCardOnlinePage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        page.hideProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        page.hideProgressDialog();
        // An empty dataStr returns after only hiding the dialog.
        if (TextUtils.isEmpty(result.dataStr)) return;
        JSONObject object = JSON.parseObject(result.dataStr);
        // A missing resultCode leaves code null, and with no catch here the exception from equals
        // reaches the caller.
        String code = object.getString("resultCode");
        if (code.equals("0")) {
            String body = object.getString("body");
            // A success with an empty body returns and leaves the page open.
            if (TextUtils.isEmpty(body)) return;
            VertifyCardOnlinePage.showHistoryPics(page, body);
            page.CloseThisPage();
        } else if (code.equals("91")) {
            String expiredMsg = "令牌已过期";
            if (!TextUtils.isEmpty(expiredMsg)) {
                Toast.makeText(page.getContext(), expiredMsg, Toast.LENGTH_LONG).show();
            }
            // Code 91 closes the page just as success does, but without showing the history
            // pictures.
            page.CloseThisPage();
        } else {
            String message = object.getString("message");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
