/*
 * Turns an address query response into Region objects. fastjson reads the envelope, Gson maps its
 * "body" array to AddressItemNetBean items, and each item becomes a Region; all of them are passed
 * to the callback in one list. Empty data, an empty body or a null list ends without calling the
 * callback.
 */
package com.dalbevex.app.custom.pickerview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.AddressItemNetBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import d.f.a.address.Region;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class AddressFetcher implements ResponseCallback {

    public final AddressSelectorView.AddressLoadCallback callback;

    public AddressFetcher(AddressSelectorView view, AddressSelectorView.AddressLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseResult response) {
        if (!TextUtils.isEmpty(response.dataStr)) {
            JSONObject jsonObject = JSON.parseObject(response.dataStr);
            jsonObject.getString("resultCode");
            String body = jsonObject.getString("body");
            if (!TextUtils.isEmpty(body)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the generic List<AddressItemNetBean>
                // type that Gson needs.
                List<AddressItemNetBean> items = gson.fromJson(body, new TypeToken<List<AddressItemNetBean>>() {
                }.getType());
                if (items != null) {
                    List<Region> addresses = new ArrayList<Region>();
                    for (AddressItemNetBean item : items) {
                        Region region = new Region();
                        region.name = item.getName();
                        region.code = item.getCode();
                        // letter holds the parent code, which the selector's city and district
                        // filters compare against the chosen parent's code.
                        region.letter = item.getParentCode();
                        addresses.add(region);
                    }

                    if (callback != null) callback.onLoaded(addresses);
                }
            }
        }
    }

    @Override
    public boolean onErrorCode(String resultCode, String errMsg) {
        // Error codes are not handled here, and the callback is not called.
        return false;
    }
}
