/*
 * Handles the server reply that carries the home page's area list. When resultCode is "0" and
 * "body" is non-empty, the body's "areas" array is turned into AreaBean objects with Gson. The
 * list goes to HomePage.applyAreas and is then cached on the page under the key "home". A non-"0"
 * code only logs the reply's message. showLoading decides whether these callbacks end the page's
 * pull-to-refresh.
 */
package app.page.main.listener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.AreaBean;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import com.dalbevex.app.page.main.HomePage;
import app.log.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class HomeAreaLoadListener implements ResponseCallback {

    public final HomePage page;
    /**
     * When false, neither callback touches refreshLayout, so a load started without the refresh
     * indicator leaves it alone.
     */
    public final boolean showLoading;

    public HomeAreaLoadListener(HomePage page, boolean showLoading) {
        this.page = page;
        this.showLoading = showLoading;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        if (showLoading) {
            page.refreshLayout.finishRefresh(false);
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        if (showLoading) {
            // The refresh is ended as successful before the payload is checked, so a non-"0"
            // resultCode or an empty body still finishes it with true.
            page.refreshLayout.finishRefresh(true);
        }
        JSONObject json = responseResult.json;
        if (json != null) {
            String resultCode = json.getString("resultCode");
            if (resultCode.equals("0")) {
                // 成功
                String body = json.getString("body");
                if (TextUtils.isEmpty(body)) // body没有正常获取
                    return;
                JSONObject jobject = JSONObject.parseObject(body);
                JSONArray areaList = jobject.getJSONArray("areas"); // body中包含"areas"

                Gson mparser = new Gson();
                // The anonymous TypeToken keeps the generic List<AreaBean> type available to Gson
                // at runtime.
                Type listType = new TypeToken<List<AreaBean>>() {
                }.getType();
                areaList.toJSONString();
                List<AreaBean> areas = mparser.fromJson(areaList.toJSONString(), listType);
                HomePage.applyAreas(page, areas);
                // 缓存数据
                page.getCache().put("home", (Serializable) areas);
            } else { // 失败
                Logger.log("test", json.getString("message"));
            }
        }
    }
}
