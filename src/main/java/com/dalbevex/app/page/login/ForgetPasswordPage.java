/*
 * Starts a password reset for a phone number. The number is either prefilled or typed, and the
 * action button checks it before asking the server whether the account can proceed. Depending on
 * the reply, the page shows an account-not-found toast, opens a human verification dialog or shows
 * the server message. After verification, sendResetCode requests a verification code with the
 * dialog's token and hands the reply to ForgetPasswordCallback. The button's enabled state comes
 * from AccountBasePage and is driven by isValid.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;

import app.ui.util.PrefsUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.login.callback.ForgetPasswordCallback;

/**
 * 忘记密码FragmentPage
 */
public class ForgetPasswordPage extends AccountBasePage {

    public TextView tipText;
    public View tipLayout;
    public Login_Phone phoneInput;


    public ForgetPasswordPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_forget_password;
    }

    @Override
    public void initView(View view) {
        LoginTitleBar loginTitleBar = findViewById(R.id.loginTitleBar);
        loginTitleBar.hideRightText();
        loginTitleBar.setTitle(getResources().getString(R.string.forget_password));
        phoneInput = findViewById(R.id.forget_pwd_phone);
        phoneInput.setWatch(this);
        actionButton = findViewById(R.id.reset_password_commit_btn);
        tipLayout = findViewById(R.id.ll_tip);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap first clears any earlier tip and restores the divider, so only the
                // outcome of this check is shown.
                phoneInput.showDivider();
                tipLayout.setVisibility(View.GONE);
                tipText.setText("");

                // An invalid number shows the field's own tip text, and no request is sent.
                if (!phoneInput.validatePhone()) {
                    showTip(phoneInput.getTip());
                    return;
                }

                // The progress dialog is hidden again in both onResponse and onErrorCode.
                showProgressDialog();
                ApiClient.getInstance()
                        .requestLoginIdentify(new ResponseCallback() {
                            @Override
                            public void onResponse(ResponseResult ret) {
                                hideProgressDialog();
                                if (!TextUtils.isEmpty(ret.dataStr)) {
                                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ret.dataStr);
                                    String resultCode = jsonObject.getString("resultCode");
                                    // When resultCode is "0", messageCode picks the branch.
                                    // "0000000000" shows an account-not-found toast and
                                    // "BISUSR0003" opens the verification dialog; any other code
                                    // shows nothing.
                                    if (resultCode.equals("0")) {
                                        String messageCode = jsonObject.getString("messageCode");
                                        if (messageCode.equals("0000000000")) {
                                            Toast.makeText(getContext(), "账号不存在", Toast.LENGTH_LONG).show();
                                        } else if (messageCode.equals("BISUSR0003")) {
                                            openVerifyDialog(ForgetPasswordPage.this);
                                        }
                                    } else {
                                        // A failure reply without a message key ends without any
                                        // feedback.
                                        if (!jsonObject.containsKey("message")) {
                                            return;
                                        }
                                        String message = jsonObject.getString("message");
                                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public boolean onErrorCode(String code, String message) {
                                hideProgressDialog();
                                return false;
                            }
                        }, phoneInput.getPhone());
            }
        });
    }

    @Override
    public void initData() {
        phoneInput.setHint(getResources().getString(R.string.phone_number_only_hint));
        // The last used phone number, if one is stored under History_User, is shown in starred
        // form, and the button state is refreshed to match the prefilled field.
        String savedPhone = PrefsUtil.getString("History_User", "user_phone", "");
        if (!CommonUtils.isEmpty(savedPhone)) {
            phoneInput.setStarPhone(savedPhone);
            updateButtonState();
        }
    }

    @Override
    public void onShowing() {}

    @Override
    public void onHiding() {}

    @Override
    public Boolean isValid(){
        // Only emptiness is checked here; the format of the number is checked on click by
        // validatePhone.
        return !phoneInput.isTextEmpty();
    }

    public final void showTip(String tip) {
        // An empty tip leaves the tip area hidden, because the click handler has already cleared
        // it.
        if (CommonUtils.isEmpty(tip)) {
            return;
        }
        phoneInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    public final void showVerifyDialog() {
        // The dialog receives the current phone number and the code "802"; the token from
        // onVerified is passed straight to sendResetCode.
        VerificationDialog verifyDialog = new VerificationDialog(getContext(), phoneInput.getPhone(), "802", new VerifyCallback() {
            @Override
            public void onVerified(String result, String token) {
                sendResetCode(ForgetPasswordPage.this, token);
            }
        });
        verifyDialog.show();
    }

    /**
     * Shows the progress dialog, then requests a verification code for the page's current phone
     * number together with the verification token. ForgetPasswordCallback receives the page and
     * handles the reply.
     */
    public static void sendResetCode(ForgetPasswordPage page, String verifyToken) {
        page.showProgressDialog();
        ApiClient.getInstance()
                .requestVerifyCode(new ForgetPasswordCallback(page), page.phoneInput.getPhone(), verifyToken);
    }

    //打开人机身份验证框
    public static void openVerifyDialog(ForgetPasswordPage page) {
        // Static entry point used from the identify callback, delegating to the instance method.
        page.showVerifyDialog();
    }
}
