/*
 * Loads the user policy list. On result code "0" the body's areas array is turned by Gson into
 * AreaBean objects, cached under "UserPolicyPage" and shown through showPolicies, with the state
 * page switched to data. A non-zero code toasts the server message when present. Error codes hide
 * the dialog and show the error state.
 */
package app.mine.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.page.mine.UserPolicyPage;
import com.dalbevex.djcore.ui.StatePage;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class UserPolicyCallback implements ResponseCallback {

    public final UserPolicyPage page;

    public UserPolicyCallback(UserPolicyPage page) {
        this.page = page;
    }

    @Override
    public void onResponse(ResponseResult result) {
        // The dialog is hidden before the reply is checked. A list already shown stays; with none,
        // the error state shows until a reply with data switches to the data state.
        page.hideProgressDialog();
        page.statePage.setState(page.adapter != null ? StatePage.PageState.DATA : StatePage.PageState.ERROR);
        JSONObject json = result.json;
        if (json != null) {
            if (json.getString("resultCode").equals("0")) {
                String body = json.getString("body");
                if (!TextUtils.isEmpty(body)) {
                    JSONArray jsonArray = JSON.parseObject(body).getJSONArray("areas");
                    Gson jsonParser = new Gson();
                    // The anonymous subclass keeps the element type that Gson needs to build
                    // AreaBean objects.
                    Type all = new TypeToken<List<AreaBean>>() {}.getType();
                    List<AreaBean> areas = jsonParser.fromJson(jsonArray.toJSONString(), all);
                    page.getCache().put("UserPolicyPage", (Serializable) areas);
                    // Set again here because the earlier line may have chosen the error state when
                    // no adapter existed yet.
                    page.statePage.setState(StatePage.PageState.DATA);
                    page.showPolicies(areas);
                }
            } else if(json.containsKey("message")){
                String message = json.getString("message");
                Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onErrorCode(String resultCode, String message) {
        page.hideProgressDialog();
        page.statePage.setState(StatePage.PageState.ERROR);
        return false;
    }
}
