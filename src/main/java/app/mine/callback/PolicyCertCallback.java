/*
 * Fills the certification page from the server reply. On result code "0" it reads two messages
 * from the body and turns their literal backslash-n sequences into real line breaks. The failure
 * text is kept on the page, and the description is stored in preferences and shown in the
 * description view.
 */
package app.mine.callback;

import android.text.TextUtils;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.mine.PolicyCertPage;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.PrefsUtil;

public class PolicyCertCallback implements ResponseCallback {

    public final PolicyCertPage page;

    public PolicyCertCallback(PolicyCertPage page) {
        this.page = page;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if(!TextUtils.isEmpty(result.dataStr)){
            try{
                JSONObject json = JSON.parseObject(result.dataStr);
                if (json.getString("resultCode").equals("0")) {
                    JSONObject body = JSON.parseObject(json.getString("body"));
                    // Example: a message sent as the words "a" and "b" joined by a backslash and
                    // the letter n is shown as two lines, "a" and "b".
                    page.authText = body.getString("authFailedPageMessage").replace("\\n", "\n");
                    String descriptionText = body.getString("authPageMessage").replace("\\n", "\n");
                    PrefsUtil.putString("PolicyCertDescription","authPageMessage",descriptionText);
                    page.descriptionText.setText(descriptionText);
                    if(!CommonUtils.isEmpty(descriptionText)) page.descriptionText.setText(descriptionText);
                }
            }catch (Exception e){}
        }
    }

    @Override
    public boolean onErrorCode(String resultCode, String message) {
        return true;
    }
}
