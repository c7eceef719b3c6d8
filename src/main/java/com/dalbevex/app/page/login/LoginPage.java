/*
 * Entry screen for logging in that chooses between face login and SMS login. initData looks up the
 * last used phone number. When one is stored, it asks the server for that number's biometric trust
 * status at point FLG through LoginCallback. The login button routes by faceStatus: with no status
 * it goes through LoginRouter, with status 1 it opens FaceLoginPage with the phone and bio token,
 * and otherwise it opens SMSLoginPage. Each route marks the launch source as mine.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.FaceStatusBean;
import com.dalbevex.djcore.base.BasePage;

import app.ui.util.PrefsUtil;
import app.net.api.ApiClient;
import app.login.callback.LoginCallback;
import app.login.LoginRouter;

public class LoginPage extends BasePage {

    public TextView registerText;
    public FaceStatusBean faceStatus;
    public String savedPhone;

    @Override
    public void initData() {
        // The default is null, so a device with no stored phone makes no status request.
        savedPhone = PrefsUtil.getString("History_User", "user_phone", null);
        if(!TextUtils.isEmpty(savedPhone)){
            ApiClient.getInstance().getBioTrustStatus(new LoginCallback(this), "FLG", savedPhone);
        }
    }

    public LoginPage(Activity activity) {super(activity);}
    @Override
    public int getLayoutId() {
        return R.layout.page_login;
    }

    @Override
    public void initView(View view) {
        registerText = findViewById(R.id.registerText);
    }

    @Override
    public void initEvent() {
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoBack();
            }
        });

        TextView btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未取得人脸登录状态时走通用登录入口
                if(faceStatus == null){
                    Bundle bundle = new Bundle();
                    bundle.putString("jumpSrc", "mine");
                    LoginRouter.getInstance().loginFromPage(LoginPage.this, bundle);
                    return;
                }
                Bundle bundle = new Bundle();
                // Status 1 enables face login. The bundle carries trustLogIdTag, which
                // FaceLoginPage masks and displays, together with the bio token, point code and
                // type. Any other status goes to SMS login with only jumpSrc.
                if(faceStatus.getStatus()==1){
                    bundle.putString("trustLogIdTag", savedPhone);
                    bundle.putString("bioTokenId", faceStatus.getBioTokenId());
                    bundle.putString("pointCode", "FLG");
                    bundle.putInt("type", 1);

                    bundle.putString("jumpSrc", "mine");
                    Goto(FaceLoginPage.class, bundle);
                }else{
                    bundle.putString("jumpSrc", "mine");
                    Goto(SMSLoginPage.class, bundle);
                }


            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration opens with no arguments.
                Goto(RegisterPage.class, (Bundle)null);
            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }


}
