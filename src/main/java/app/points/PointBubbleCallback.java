/*
 * Handles the response for point bubbles on the points page by parsing the body as a JSON array of
 * bubble beans and passing them to the collect-point view. A null json is ignored, and onErrorCode
 * returns true without touching the page.
 */
package app.points;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.PointBubbleBean;
import com.dalbevex.app.page.points.MyPointsPage;

import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;

import java.util.List;

public class PointBubbleCallback implements ResponseCallback {

    public final MyPointsPage page;

    public PointBubbleCallback(MyPointsPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        return true;
    }

    @Override
    public void onResponse(ResponseResult result) {
        JSONObject object = result.json;
        if (object != null) {
            try {
                String code = object.getString("resultCode");
                // A missing resultCode makes equals throw, and that exception is caught below and
                // treated like a failure code.
                if (code.equals("0")) {
                    String config = object.getString("body");
                    // A success with an empty body leaves the bubbles already in the view
                    // unchanged.
                    if (!TextUtils.isEmpty(config)) {
                        List<PointBubbleBean> pointBubbleBeans = JSON.parseArray(config, PointBubbleBean.class);
                        page.collectPointView.setBubbleBeans(pointBubbleBeans);
                    }
                } else {
                    // Any non-zero code scrolls back to the top and resets the bubble view.
                    // A response that fails to parse is handled the same way.
                    page.scrollView.scrollTo(0, 0);
                    page.collectPointView.reset();
                }
            } catch (Exception e) {
                page.scrollView.scrollTo(0, 0);
                page.collectPointView.reset();
            }
        }
    }
}
