/*
 * Parses the reply to an insurance list request and binds its insurances to a product view. The
 * raw dataStr is parsed, and only resultCode "0" with a non-empty body leads to binding. Other
 * codes and parse errors leave the view unchanged.
 */
package app.common.listeners;

import android.text.TextUtils;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.InsuranceListBean;
import com.dalbevex.app.common.ui.ProductView;

import java.util.List;

public class ProductInsuranceCallback implements ResponseCallback {
    public final ProductView view;

    public ProductInsuranceCallback(ProductView view) {
        this.view = view;
    }

    @Override
    public boolean onErrorCode(String errorCode, String errorMessage) {
        // This callback always returns true here, while InfoListCallback returns false.
        return true;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if (!TextUtils.isEmpty(result.dataStr)) {
            try {
                JSONObject json = JSON.parseObject(result.dataStr);
                String resultCode = json.getString("resultCode");
                // A missing resultCode makes equals throw; the catch below absorbs it.
                if (resultCode.equals("0")) {
                    String body = json.getString("body");
                    if (!TextUtils.isEmpty(body)) {
                        InsuranceListBean insuranceListBean = JSON.parseObject(body, InsuranceListBean.class);
                        List<InsuranceListBean.InsuresBean> insures = insuranceListBean.getInsures();
                        ProductView.bindInsurances(this.view, insures);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
