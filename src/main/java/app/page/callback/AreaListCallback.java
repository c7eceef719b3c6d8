/*
 * Handles the area-list response for ClaimOnlinePage. When the result code is "0", it parses the
 * areas array from the body string into AreaBean objects, hands them to the page and caches them
 * under the ClaimOnline key.
 */
package app.page.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.page.common.ClaimOnlinePage;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class AreaListCallback implements ResponseCallback{

    public final ClaimOnlinePage page;

    public AreaListCallback(ClaimOnlinePage page) {
        this.page = page;
    }

    @Override
    public void onResponse(ResponseResult result) {
        JSONObject json = result.json;
        if(json != null){
            try {
                if(json.getString("resultCode").equals("0")){
                    String str = json.getString("body");
                    if(!TextUtils.isEmpty(str)){
                        JSONObject tmp = JSON.parseObject(str);
                        String areasStr = tmp.getString("areas");
                        List<AreaBean> areas = JSON.parseArray(areasStr, AreaBean.class);
                        ClaimOnlinePage.onAreasLoaded(page, areas);
                        // Caching runs after delivery, so a failed put still leaves the page
                        // updated; any exception in this block is swallowed without a trace.
                        page.getCache().put("ClaimOnline", (Serializable) areas);
                    }
                }
            }catch (Exception e){}
        }
    }

    @Override
    public boolean onErrorCode(String code, String message) {
        // Reports every error code as handled and leaves the page unchanged.
        return true;
    }
}
