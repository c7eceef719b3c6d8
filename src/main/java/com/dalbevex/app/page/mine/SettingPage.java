/*
 * Settings screen with links to feedback, account safety, the registration and privacy agreements,
 * a version check and logout. initData asks the server for version info. When an update is needed,
 * the version bar shows a notice in the price color and opens an UpgradeDialog on tap; otherwise
 * it states that the app is current. Logout sends a server logout request and then, without
 * waiting for the reply, clears the local session, routes to login and closes this page.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.SystemVersionBean;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.BarTextView;

import app.dialog.UpgradeDialog;
import app.login.LoginRouter;
import app.login.LogoutHelper;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

public class SettingPage extends BasePage {

    public BarTextView feedbackBar;
    public BarTextView accountSafetyBar;
    public Button logoutButton;
    public BarTextView versionBar;
    public BarTextView registAgreementBar;
    public BarTextView privacyAgreementBar;

    public SettingPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_setting;
    }

    @Override
    public void initView(View rootView) {
        feedbackBar = findViewById(R.id.feedback);
        accountSafetyBar = findViewById(R.id.accout_saft);
        logoutButton = findViewById(R.id.logoutBtn);
        versionBar = findViewById(R.id.version_setting);
        registAgreementBar = findViewById(R.id.regist_agreement);
        privacyAgreementBar = findViewById(R.id.privacy_agreement);

    }

    @Override
    public void initData() {

        ApiClient.getInstance().requestSystemVersion(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String code, String message) {
                // Errors are not shown, and the version bar keeps the text it has from the layout.
                return true;
            }

            @Override
            public void onResponse(ResponseResult info) {
                if (!TextUtils.isEmpty(info.dataStr)){
                    // Any parse failure is swallowed and leaves the version bar unchanged.
                    try {
                        JSONObject jObject = JSON.parseObject(info.dataStr);
                        if (jObject.getString("resultCode").equals("0")){
                            String body = jObject.getString("body");
                            if (!TextUtils.isEmpty(body)){
                                SystemVersionBean versionInfo = JSON.parseObject(body, SystemVersionBean.class);
                                if (versionInfo.isNeedUpdate()){
                                    versionBar.setRightText("发现新版本");
                                    versionBar.setRightTextColor(getResources().getColor(R.color.price));
                                    // A click listener is attached only when an update is needed.
                                    // In the up-to-date case this code sets no listener.
                                    versionBar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Captures the parsed bean from this response, so the
                                            // dialog shows the version info current at load time.
                                            UpgradeDialog upgradeDialog = new UpgradeDialog(getContext(),versionInfo);
                                            upgradeDialog.show();
                                        }
                                    });
                                }else{
                                    versionBar.setRightText("当前已是最新版本");
                                }


                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        feedbackBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto(FeedbackPage.class,null);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求退出登录接口
                ApiClient.getInstance().memberLogout(new ResponseCallback() {
                    @Override
                    public boolean onErrorCode(String code, String message) {
                        if (!TextUtils.isEmpty(message)){
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }

                    @Override
                    public void onResponse(ResponseResult info) {
                        if (!TextUtils.isEmpty(info.dataStr)){
                            try {
                                JSONObject jObject = JSON.parseObject(info.dataStr);
                                if (jObject.getString("resultCode").equals("0")){
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });


                // Runs right after the request is sent, so the local logout does not depend on the
                // server reply.
                logoutPage(SettingPage.this);
            }
        });

        privacyAgreementBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url",getResources().getString(R.string.privacy_url));
                Goto(DemoWebPage.class,bundle);
            }
        });

        registAgreementBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url",getResources().getString(R.string.agreement_url));
                Goto(DemoWebPage.class,bundle);
            }
        });

        accountSafetyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto(AccountSaftyPage.class, null);
            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }



    /**
     * Static entry point that simply delegates to the instance's performLogout.
     */
    public static void logoutPage(SettingPage settingPage) {
        settingPage.performLogout();
    }

    public final void performLogout() {
        // Order: clear the local session first, then route to login with this page as the source,
        // then close this page.
        LogoutHelper.getInstance().logout();
        //登出后通知登录页
        LoginRouter.getInstance().loginFromPage(SettingPage.this,null);
        CloseThisPage();
    }
}
