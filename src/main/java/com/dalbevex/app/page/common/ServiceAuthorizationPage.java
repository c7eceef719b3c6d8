/*
 * Confirms the authorization of a third-party service named by the pointCode argument. initData
 * fetches the page config from the server, shows its icon and HTML tips, and caches the result as
 * a ThirdServiceBean. Confirm sends the bean's application and company fields to the authorization
 * call. On success it continues the pending route through RouteDispatcher and closes the page; on
 * failure it shows the server message and stays open. Cancel simply closes the page.
 */
package com.dalbevex.app.page.common;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ThirdServiceBean;
import com.dalbevex.djcore.base.BasePage;
import com.google.gson.Gson;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.router.auth.RouteDispatcher;
import lib.base.image.loader.ImageLoader;

public class ServiceAuthorizationPage extends BasePage {

    public String pointCode;
    public ImageView iconView;
    public TextView contentView;
    public Button confirmButton;
    public TextView cancelButton;
    /**
     * Null until the config reply is parsed, and the confirm button does nothing while it is null.
     */
    public ThirdServiceBean serviceBean;

    public ServiceAuthorizationPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_service_authorization;
    }

    @Override
    public void initData() {
        // Expects arguments to be present. An empty or missing pointCode is handled in
        // getPageConfig.
        pointCode = getArguments().getString("pointCode");
        getPageConfig();
    }

    @Override
    public void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the config arrives are ignored.
                if (serviceBean != null) {
                    requestAuthorization(serviceBean.getApplicationId(), serviceBean.getApplicationName(),
                            serviceBean.getCompanyCode(), serviceBean.getCompanyName());
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseThisPage();
            }
        });

    }

    @Override
    public void initView(View rootView) {
        iconView = findViewById(R.id.icon);
        contentView = findViewById(R.id.content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);

    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    private void getPageConfig() {
        // With no pointCode there is nothing to query, so the page shows a toast and closes
        // without a request.
        if (TextUtils.isEmpty(pointCode)) {
            Toast.makeText(getContext(), "授权ID数据异常", Toast.LENGTH_SHORT).show();
            CloseThisPage();
            return;
        }
        showProgressDialog();
        ApiClient.getInstance().getThirdPartyAuthPageConfig(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(responseResult.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(responseResult.dataStr);
                    String resultCode = jsonObject.getString("resultCode");
                    // Only "0" fills the page. Other result codes leave it blank without a
                    // message, unlike requestAuthorization, which shows one.
                    if (resultCode.equals("0")) {
                        String body = jsonObject.getString("body");
                        if (!TextUtils.isEmpty(body)) {
                            Gson parse = new Gson();
                            ThirdServiceBean thirdServiceBean = parse.fromJson(body, ThirdServiceBean.class);
                            serviceBean = thirdServiceBean;
                            String iconUrl = thirdServiceBean.getCooperationIconUrl();
                            if (!TextUtils.isEmpty(iconUrl)) {
                                ImageLoader.getInstance().load(getContext(), iconUrl, 0, 0, iconView);
                            }
                            String contentHtml = thirdServiceBean.getCooperationTips();
                            if (!TextUtils.isEmpty(contentHtml)) {
                                Spanned spanned;
                                // API 24 and above uses the flagged fromHtml. Older versions fall
                                // back to the single-argument form.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    spanned = Html.fromHtml(contentHtml, Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    spanned = Html.fromHtml(contentHtml);
                                }
                                contentView.setText(spanned);
                            }


                        }
                    }
                }
            }

            @Override
            public boolean onErrorCode(String s, String s1) {
                hideProgressDialog();
                // The server's error text is shown only when it is non-empty.
                if (!TextUtils.isEmpty(s1)) {
                    Toast.makeText(getContext(), s1, Toast.LENGTH_SHORT).show();
                }
                return false;
            }

        }, pointCode);
    }

    public final void requestAuthorization(String applicationId, String applicationName,
                                      String companyCode, String companyName) {
        // All four values must be non-empty. The first empty one shows the same toast and returns
        // without sending a request.
        if (TextUtils.isEmpty(applicationId)) {
            Toast.makeText(getContext(), "授权参数异常", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(applicationName)) {
            Toast.makeText(getContext(), "授权参数异常", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(companyCode)) {
            Toast.makeText(getContext(), "授权参数异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(getContext(), "授权参数异常", Toast.LENGTH_SHORT).show();
            return;
        }



        showProgressDialog();
        ApiClient.getInstance().authenticateThirdParty(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(responseResult.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(responseResult.dataStr);
                    String resultCode = jsonObject.getString("resultCode");
                    boolean success = false;
                    // Success is the string "0" only. Any other code is a failure.
                    if (resultCode.equals("0")) {
                        success = true;
                    }

                    String message = jsonObject.getString("message");
                    if (success) {
                        // The pending route is resumed before the page closes, so navigation
                        // continues to the authorized target.
                        RouteDispatcher.getInstance(getContext()).continueRoute();
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        CloseThisPage();


                    } else {
                        // On failure the page stays open so the user can confirm again or cancel.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public boolean onErrorCode(String s, String s1) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(s1)) {
                    Toast.makeText(getContext(), s1, Toast.LENGTH_SHORT).show();
                }
                return false;
            }

        }, applicationId, applicationName, companyCode, companyName);


    }
}
