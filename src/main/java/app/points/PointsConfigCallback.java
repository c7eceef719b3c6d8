/*
 * Handles the points mall config response. The body is parsed as a JSON object whose areas field
 * holds a JSON array of area beans, and these are rendered on the page and stored in the page
 * cache under "pointsMallConfig". A failure code only logs the message, and any exception,
 * including one from a missing resultCode, is swallowed without changing the page.
 */
package app.points;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.page.points.MyPointsPage;

import app.log.Logger;
import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;

import java.io.Serializable;
import java.util.List;

public class PointsConfigCallback implements ResponseCallback {

    public final MyPointsPage page;

    public PointsConfigCallback(MyPointsPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        JSONObject object = result.json;
        if (object != null) {
            try {
                String code = object.getString("resultCode");
                if (code.equals("0")) {
                    String config = object.getString("body");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject data = JSON.parseObject(config);
                        String areas = data.getString("areas");
                        List<AreaBean> areaBeans = JSON.parseArray(areas, AreaBean.class);
                        // Rendering comes before caching, so if renderAreas throws, the cache
                        // write is skipped.
                        page.renderAreas(areaBeans, false);
                        page.getCache().put("pointsMallConfig", (Serializable) areaBeans);
                    }
                } else {
                    String message = object.getString("message");
                    Logger.log("test", message);
                }
            } catch (Exception e) {
            }
        }
    }
}
