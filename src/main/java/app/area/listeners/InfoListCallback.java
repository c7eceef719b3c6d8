/*
 * Handles the reply that loads the discovery info list. When resultCode is "0", the body's
 * "informations" array is parsed and shown in the area. A non-empty list is also cached under
 * "DiscoveryInfoArea" and turns on load-more. Any other code shows the reply's "message" as a long
 * toast, and exceptions are swallowed.
 */
package app.area.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.area.ui.discovery.DiscoveryInfoArea;
import com.dalbevex.app.bean.InfoBean;
import com.dalbevex.djcore.base.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.List;

public class InfoListCallback implements ResponseCallback {
    public final DiscoveryInfoArea area;
    public final RefreshLayout callback;

    public InfoListCallback(DiscoveryInfoArea area, RefreshLayout callback) {
        this.area = area;
        this.callback = callback;
    }

    @Override
    public boolean onErrorCode(String errorCode, String errorMessage) {
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        final JSONObject json = result.json;
        if (json != null) {
            try {
                String resultCode = json.getString("resultCode");
                // A missing resultCode gives null from getString, so equals throws; the catch
                // below absorbs it and nothing is shown.
                if (resultCode.equals("0")) {
                    String body = json.getString("body");
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject object = JSON.parseObject(body);
                        if (object.containsKey("informations")) {
                            List<InfoBean> infoList = JSON.parseArray(object.getString("informations"), InfoBean.class);
                            // This call comes before the size check, so an empty list still
                            // reaches the area but is neither cached nor enables load-more.
                            DiscoveryInfoArea.showInfosFor(this.area, infoList);
                            if (infoList.size() > 0) {
                                ((BaseActivity)this.area.getContext()).getCache().put("DiscoveryInfoArea", (Serializable) infoList);
                                RefreshLayout callback = this.callback;
                                if (callback != null) {
                                    callback.setEnableLoadMore(true);
                                }
                            }
                        }
                    }
                } else {
                    if (json.containsKey("message")) {
                        String errorMsg = json.getString("message");
                        Toast.makeText(this.area.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
