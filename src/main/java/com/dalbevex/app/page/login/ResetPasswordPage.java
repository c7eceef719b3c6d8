/*
 * Builds the password-reset screen for a phone number passed in the page arguments, to which a
 * code is said to have been sent already. initData reads the phone, masks it into the hint text
 * and starts the code field's countdown. The get-code button reopens the captcha dialog, whose
 * result goes to requestSmsCode. The confirm button runs submitReset, which checks code and
 * password locally and then calls forgetPassword with the stored phone.
 */
package com.dalbevex.app.page.login;

import android.text.Spanned;
import android.app.Activity;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;

import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.login.callback.ResetPasswordCallback;
import app.login.callback.ResetPasswordSubmitCallback;
import app.net.api.ApiClient;

public class ResetPasswordPage extends AccountBasePage {
    public String phone;
    public Login_Vercode vercodeInput;//验证码输入框
    public Login_Pwd pwdInput;//密码输入框
    public TextView sentHintText;//发送成功提示文字
    public Button verifyCodeButton;//获取验证码按钮
    public View tipLayout;//提示容器
    public TextView tipText;//提示文字

    public ResetPasswordPage(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_reset_password;
    }

    @Override
    public void initData() {
        // The phone comes only from the "phone" argument; it is not checked on this page and is
        // reused for the captcha, resend and reset requests.
        phone = getArguments().getString("phone");
        // Keeps the first three and last four digits of an 11-digit run, so 13812345678 becomes
        // 138****5678; text with no such run is left unchanged.
        String phoneText = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        sentHintText.setText("验证码已发送至" + phoneText);
        // The countdown starts on entry, before any tap on the get-code button.
        vercodeInput.startCountdown();
    }

    @Override
    public void initView(View layout) {
        actionButton = findViewById(R.id.btn_confirm);
        LoginTitleBar titleBar = findViewById(R.id.loginTitleBar);
        titleBar.hideRightText();
        titleBar.setTitle(getResources().getString(R.string.reset_password));
        vercodeInput = findViewById(R.id.reset_pwd_code);
        pwdInput = findViewById(R.id.reset_pwd_pwd);
        pwdInput.setWatch(this);
        vercodeInput.setWatch(this);
        sentHintText = findViewById(R.id.code_has_been_sent);
        verifyCodeButton = findViewById(R.id.btn_verify_code);
        tipLayout = findViewById(R.id.ll_tip);
        tipText = findViewById(R.id.tv_tip);

        String passwordHint = getResources().getString(R.string.set_new_password_hint);
        float ratio = (float)CommonUtils.getScreenHeight(getContext()) / 1921f;
        SpannableString spanStr = new SpannableString(passwordHint);
        AbsoluteSizeSpan firstSpan = new AbsoluteSizeSpan((int) (43.2 * ratio));
        AbsoluteSizeSpan secondSpan = new AbsoluteSizeSpan((int) (ratio * 34.6));
        // The first four characters get the larger size, index 4 keeps the default, and the rest
        // get the smaller one; the hint needs at least 5 characters for the second span.
        spanStr.setSpan(firstSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(secondSpan, 5, passwordHint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        pwdInput.setHint(spanStr);
    }

    @Override
    public void initEvent() {

        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No phone check here, since the phone is fixed by the arguments.
                openCaptchaDialog(ResetPasswordPage.this);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset(ResetPasswordPage.this);
            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    public static void submitReset(ResetPasswordPage instance) {
        instance.clearTip();
        // An empty code or password stops silently; only the validation failures below show a tip,
        // with the code checked before the password.
        if (!instance.isValid()) {
            return;
        }

        if (!instance.vercodeInput.validateCode()) {
            instance.showTip(instance.vercodeInput.getTip());
            return;
        }

        if (!instance.pwdInput.validatePwd()) {
            instance.showTip(instance.pwdInput.getTip());
            return;
        }

        // The progress dialog appears only once both checks pass, and ResetPasswordCallback gets
        // the page for the response.
        instance.showProgressDialog();
        ApiClient.getInstance().forgetPassword(new ResetPasswordCallback(instance), instance.phone,
                instance.vercodeInput.getVercode(), instance.pwdInput.getPwd());
    }

    @Override
    public Boolean isValid() {
        // Unlike registration, there is no phone or agreement check here.
        if (vercodeInput.isEmpty()) {
            return false;
        }

        if (pwdInput.checkEmpty()) {
            return false;
        }

        return true;
    }

    public void clearTip() {
        tipLayout.setVisibility(View.GONE);
        pwdInput.showDivider();
        tipText.setText("");
    }

    public void showTip(String tip) {
        if (CommonUtils.isEmpty(tip)){
            return;
        }
        pwdInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    public static void openCaptchaDialog(ResetPasswordPage instance) {
        instance.showCaptchaDialog();
    }

    /**
     * Requests a new SMS code after the captcha passes; the new password is not sent.
     */
    public static void requestSmsCode(ResetPasswordPage instance, String verificationCode) {
        instance.showProgressDialog();
        ApiClient.getInstance().requestVerifyCode(new ResetPasswordSubmitCallback(instance), instance.phone, verificationCode);
    }

    public final void showCaptchaDialog(){
        new VerificationDialog(getContext(), phone, "802", new VerifyCallback() {
            @Override
            public void onVerified(String verifySessionId, String verifyCode) {
                requestSmsCode(ResetPasswordPage.this,  verifyCode);
            }
        }).show();
    }
}
