/*
 * Password change page for the logged-in account. The user passes VerificationDialog to request a
 * verification code, then types that code and a new password and submits. initData sends the user
 * to login and closes the page when no user name is stored. submit checks for empty fields first,
 * then the code and password formats, shows the first error in the tip area, and finally calls
 * modifyPassword with ModifyPasswordCallback.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;
import com.dalbevex.app.page.login.AccountBasePage;
import com.dalbevex.app.page.login.Login_Pwd;
import com.dalbevex.app.page.login.Login_Vercode;
import com.dalbevex.djcore.common.UserInfo;

import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.mine.callback.ModifyPasswordCallback;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.login.LoginRouter;

/**
 * 修改密码页
 */
public class ModifyPasswordPage extends AccountBasePage {

    public TextView sentHintText;
    public Login_Vercode vercodeInput;
    public Login_Pwd pwdInput;
    public View tipLayout;
    public TextView tipText;
    public Button verifyButton;
    public String phone;

    public ModifyPasswordPage(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_modify_password;
    }

    @Override
    public void initView(View view) {
        // actionButton is declared in AccountBasePage; setWatch(this) below hands both inputs to
        // this page.
        actionButton = findViewById(R.id.btn_confirm);
        LoginTitleBar titleBar = findViewById(R.id.loginTitleBar);
        titleBar.hideRightText();
        titleBar.setTitle(getResources().getString(R.string.modify_password));
        sentHintText = findViewById(R.id.code_has_been_sent);
        vercodeInput = findViewById(R.id.modify_pwd_code);
        pwdInput = findViewById(R.id.reset_pwd_pwd);
        vercodeInput.setWatch(this);
        pwdInput.setWatch(this);
        verifyButton = findViewById(R.id.btn_verify_code);

        tipLayout = findViewById(R.id.ll_tip);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initData() {
        sentHintText.setText("");
        // The stored user name is used as the phone for the code request and for the masked hint.
        phone = UserInfo.getInstance().getUserName();
        if (TextUtils.isEmpty(phone)) {// 没有相关账号数据
            LoginRouter.getInstance().loginFromPage(this, null);
            CloseThisPage();
        }
    }

    @Override
    public void initEvent() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only checks that both fields are filled (checkEmpty true means empty); format checks come
     * later in submit.
     */
    @Override
    public Boolean isValid() {
        if (pwdInput.checkEmpty())
            return false;
        if (vercodeInput.isEmpty())
            return false;
        return true;
    }

    public void submit() {
        hideTip();

        // The tip is hidden first, so each attempt shows at most the one message from the first
        // failing check.
        if (!isValid()) return;

        if (!vercodeInput.validateCode()) {
            showTip(vercodeInput.getTip());
            return;
        }
        if (!pwdInput.validatePwd()) {
            showTip(pwdInput.getTip());
            return;
        }
        ApiClient.getInstance().modifyPassword(new ModifyPasswordCallback(this), vercodeInput.getVercode(), pwdInput.getPwd());
    }

    private void onCaptchaClick() {
        showCaptchaDialog();
    }

    public void showTip(String text) {
        // Empty text returns early, so a validator without a tip leaves the area hidden after
        // hideTip.
        if (CommonUtils.isEmpty(text))
            return;
        // The password input's divider is hidden while the tip shows; hideTip restores it.
        pwdInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(text);
    }

    public void hideTip() {
        pwdInput.showDivider();
        tipLayout.setVisibility(View.GONE);
        tipText.setText("");
    }

    public final void showCaptchaDialog() {
        // A code request is sent only after the dialog reports success, using its code as the
        // captcha.
        new VerificationDialog(getContext(), phone, "802", new VerifyCallback() {
            @Override
            public void onVerified(String verificationId, String code) {
                sendVerifyCode(code);
            }
        }).show();
    }

    private void sendVerifyCode(String captcha) {
        requestVerifyCode(captcha);
    }

    public final void requestVerifyCode(String captcha) {
        ApiClient.getInstance().requestVerifyCode(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                if (!TextUtils.isEmpty(result.dataStr)) {
                    JSONObject respJson = JSON.parseObject(result.dataStr);
                    String resultCode = respJson.getString("resultCode");
                    if (resultCode.equals("0")) {
                        // On success the first 3 and last 4 digits of an 11-digit run are kept,
                        // for example 12345678901 becomes 123****8901, and the input's countdown
                        // starts.
                        String mPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        String text = "验证码已发送至" + mPhone;
                        sentHintText.setText(text);
                        vercodeInput.startCountdown();
                    } else if (respJson.containsKey("message")) {
                        String message = respJson.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public boolean onErrorCode(String errCode, String msg) {
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                return true;
            }
        }, phone, captcha);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
