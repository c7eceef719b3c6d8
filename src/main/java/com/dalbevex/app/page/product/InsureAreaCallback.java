/*
 * Handles the response to the "Insure" area request. When resultCode is "0" and the body is not
 * empty, it parses the body's "areas" array into AreaBean objects and hands them to the page's
 * banner binding. It also stores the same list in the page cache under "Insure", where
 * getDataFromCache reads it on the next initData.
 */
package com.dalbevex.app.page.product;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.AreaBean;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class InsureAreaCallback implements ResponseCallback {
    private final PreferredProductsPage page;

    public InsureAreaCallback(PreferredProductsPage page) {
        this.page = page;
    }

    @Override
    public void onResponse(ResponseResult msg) {

        //请求成功，但未必有数据
        try {
            // A null json skips everything. Any exception from parsing, a missing resultCode or
            // the cast below is caught at the end, so banner and cache both stay as they were.
            if (msg.json != null) {
                String resultCode = msg.json.getString("resultCode");

                if(resultCode.equals("0")) {
                    String body = msg.json.getString("body");
                    // An empty body leaves the banner as it was even though resultCode was "0".
                    if(!TextUtils.isEmpty(body)) {
                        JSONObject object = JSON.parseObject(body);
                        String areas = object.getString("areas");

                        List<AreaBean> areaBeans = JSON.parseArray(areas, AreaBean.class);
                        PreferredProductsPage.bindBannerFor(page, areaBeans);

                        // This runs after the banner is bound, so a failure to cache does not undo
                        // what is already shown.
                        page.getCache().put("Insure", (Serializable) areaBeans);

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onErrorCode(String errorCode, String msg) {
        return false;
    }
}
