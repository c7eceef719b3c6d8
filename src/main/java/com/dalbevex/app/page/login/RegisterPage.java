/*
 * Builds the phone registration screen and its two server round trips. Both the get-code button
 * and the register button first call sendSmsCode, which sends the phone number through
 * requestLoginIdentify. Only a response with resultCode "0" and messageCode "0000000000" lets the
 * flow go on: to the captcha dialog and then checkVerifyCode for the get-code button, or to
 * doRegister for the register button. checkForm and isValid gate the register button, and showTip
 * and clearTip share one tip area with the password field's divider. initData writes into
 * proxyText, so it relies on initView having found that view first.
 */
package com.dalbevex.app.page.login;

import android.text.Spanned;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;

import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.login.LoginRouter;
import app.login.callback.RegisterAgreementSpan;
import app.login.callback.RegisterCallback;
import app.login.callback.RegisterPrivacySpan;
import app.login.callback.RegisterSubmitCallback;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

public class RegisterPage extends AccountBasePage {
    public Login_Phone phoneInput;//电话输入框
    public Login_Vercode vercodeInput;//验证码输入框
    public Login_Pwd pwdInput;//密码输入框
    public View goLoginView;//去登录入口
    public TextView proxyText;//用户协议文本
    public CheckBox agreeCheckBox;//用户协议复选框
    public Button verifyCodeButton;//验证码按钮
    public LinearLayout tipLayout;//提示容器
    public TextView tipText;//提示内容

    public RegisterPage(Activity context) {
        super(context);
        // Pans the window instead of resizing it when the soft keyboard opens, so the focused
        // input stays visible without reflowing the form.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_register;
    }

    @Override
    public void initData() {
        //用户协议部分带有点击事件  需要设置SpannableString
        String str1 = getResources().getString(R.string.registe_agreement);
        String str2 = getResources().getString(R.string.privacy_agreement);
        // The text is the fixed prefix, the agreement title, two spaces and the privacy title; the
        // span offsets below depend on exactly this order and on the two-space gap.
        SpannableString spannableString = new SpannableString("注册代表您已经阅读并同意" + str1 + "  " + str2);
        CharacterStyle characterStyle1 = new RegisterAgreementSpan(this);
        // The prefix is 12 characters, so with a 6-character agreement title the agreement style
        // and color spans cover indices 12 to 18.
        int start = "注册代表您已经阅读并同意".length();
        int end = start + str1.length();
        spannableString.setSpan(characterStyle1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips the two spaces: with end = 18 the privacy spans start at 20 and run for str2's
        // length.
        int start2 = end + 2;
        int end2 = start2 + str2.length();
        CharacterStyle characterStyle2 = new RegisterPrivacySpan(this);
        spannableString.setSpan(characterStyle2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        proxyText.setText(spannableString);
        // LinkMovementMethod makes the TextView pass taps on its text to any clickable spans set
        // above.
        proxyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(View layout) {
        LoginTitleBar titleBar = findViewById(R.id.loginTitleBar);
        titleBar.hideRightText();
        agreeCheckBox = findViewById(R.id.cb_agree_proxy);
        proxyText = findViewById(R.id.proxy_txt);
        actionButton = findViewById(R.id.btn_register);
        goLoginView = findViewById(R.id.tv_go_login);
        phoneInput = findViewById(R.id.regist_phone);
        pwdInput = findViewById(R.id.regist_pwd);
        vercodeInput = findViewById(R.id.regist_vercode);
        phoneInput.setWatch(this);
        vercodeInput.setWatch(this);
        pwdInput.setWatch(this);
        verifyCodeButton = findViewById(R.id.btn_verify_code);
        tipLayout = findViewById(R.id.ll_tip);
        tipText = findViewById(R.id.tv_tip);


        // Sizes scale with screen height against 1921: a 1921-pixel-high screen gives 43 and 34
        // pixel spans, and a 960-pixel one gives a ratio of about 0.4998 and sizes 21 and 17.
        float ratio = (float)CommonUtils.getScreenHeight(getContext()) / 1921f;
        String passwordHint = getResources().getString(R.string.set_password_input_hint);
        SpannableString spanStr = new SpannableString(passwordHint);
        AbsoluteSizeSpan firstSpan = new AbsoluteSizeSpan((int) (43.2 * ratio));
        AbsoluteSizeSpan secondSpan = new AbsoluteSizeSpan((int) (ratio * 34.2));
        // Only the first character is enlarged, and the
        // character at index 1 keeps the default size. The hint needs at least 2 characters, or
        // setSpan throws.
        spanStr.setSpan(firstSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(secondSpan, 2, passwordHint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString sp = new SpannableString(spanStr);
        pwdInput.setHint(sp);
    }

    @Override
    public void initEvent() {
        goLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginRouter.getInstance().loginFromPage(RegisterPage.this, null);
            }
        });

        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone is checked before asking for a code, and no clearTip runs first,
                // so an earlier tip stays until a new one replaces it.
                if (!phoneInput.validatePhone()) {
                    showTip(phoneInput.getTip());
                } else {
                    // true makes a successful identify response open the captcha dialog instead of
                    // registering.
                    sendSmsCode(true);
                }
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration also goes through sendSmsCode first, with false, so a success
                // response leads to doRegister.
                if (checkForm(RegisterPage.this)) {
                    sendSmsCode(false);
                }
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Toggling agreement changes what isValid returns, so updateButtonState is called
                // on each change.
                updateButtonState();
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
     * Clears the tip, then returns false with no tip if isValid fails; otherwise it checks phone,
     * code and password in that order, shows the first failing field's tip, and returns true only
     * when all three pass.
     */
    public static Boolean checkForm(RegisterPage instance) {
        instance.clearTip();
        if (instance.isValid()) {
            if (!instance.phoneInput.validatePhone()) {
                instance.showTip(instance.phoneInput.getTip());
            } else if (!instance.vercodeInput.validateCode()) {
                instance.showTip(instance.vercodeInput.getTip());
            } else if (instance.pwdInput.validatePwd()) {
                return true;
            } else {
                instance.showTip(instance.pwdInput.getTip());
            }
        }
        return false;
    }

    @Override
    public Boolean isValid() {
        // Checks for an empty password, code and phone, then the agreement box; any one missing
        // gives false, and no tip is set here.
        if (pwdInput.checkEmpty()) {
            return false;
        }

        if (vercodeInput.isEmpty()) {
            return false;
        }

        if (phoneInput.isTextEmpty()) {
            return false;
        }

        if (!agreeCheckBox.isChecked()) {
            return false;
        }

        return true;
    }

    public void clearTip() {
        // The password divider is shown here and hidden in showTip, so it stays paired with the
        // tip area's visibility.
        pwdInput.showDivider();
        tipLayout.setVisibility(View.GONE);
        tipText.setText("");
    }

    public void showTip(String tip) {
        // An empty tip leaves the area as it is, which is hidden if clearTip ran just before.
        if (CommonUtils.isEmpty(tip)) {
            return;
        }

        pwdInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    public final void sendSmsCode(Boolean showCaptchaDialog) {
        ApiClient.getInstance().requestLoginIdentify(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult errInfo) {
                // An empty dataStr is ignored, and no progress dialog is hidden here since none is
                // shown before this request.
                if (!TextUtils.isEmpty(errInfo.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(errInfo.dataStr);
                    Toast toast;
                    String pop_msgcode;
                    // resultCode "0" with messageCode "0000000000" continues the flow,
                    // "BISUSR0003" shows the already-registered toast, and any other messageCode
                    // returns silently.
                    if (jsonObject.getString("resultCode").equals("0")){
                        pop_msgcode = jsonObject.getString("messageCode");
                        if (pop_msgcode.equals("0000000000")) {
                            // showCaptchaDialog selects the branch: true from the get-code button
                            // opens the captcha dialog, and false from the register button submits
                            // the registration.
                            if (showCaptchaDialog) {
                                openCaptchaDialog(RegisterPage.this);
                                return;
                            } else {
                                doRegister(RegisterPage.this);
                                return;
                            }
                        } else if (pop_msgcode.equals("BISUSR0003")){
                            toast = Toast.makeText(getContext(),"手机号已被注册", Toast.LENGTH_LONG);
                        }else {
                            return;
                        }
                    }else {
                        // A non-zero resultCode shows the server's message in a long toast, or
                        // nothing when that key is absent.
                        if (jsonObject.containsKey("message")) {
                            String message = jsonObject.getString("message");
                            toast = Toast.makeText(getContext(),message,Toast.LENGTH_LONG);
                        }else {
                            return;
                        }
                    }
                    // Only the two branches that assign toast reach this line; every other path
                    // has already returned.
                    toast.show();
                }
            }

            @Override
            public boolean onErrorCode(String errorCode, String errorMessage) {
                return false;
            }
        }, phoneInput.getPhone());
    }

    public static void openCaptchaDialog(RegisterPage instance) {
        instance.showCaptchaDialog();
    }

    public final void showCaptchaDialog() {
        // The dialog gets the entered phone and the fixed "802" argument; on success only
        // verifyCode is used, and verifySessionId is dropped.
        new VerificationDialog(getContext(), phoneInput.getPhone(), "802", new VerifyCallback() {
            @Override
            public void onVerified(String verifySessionId, String verifyCode) {
                checkVerifyCode(RegisterPage.this, verifyCode);
            }

        }).show();
    }

    public static void checkVerifyCode(RegisterPage instance, String verifyCode) {
        // Shows a progress dialog before the request, and RegisterCallback receives the page
        // instance to handle the response.
        instance.showProgressDialog();
        ApiClient.getInstance().requestVerifyCode(new RegisterCallback(instance), instance.phoneInput.getPhone(), verifyCode);
    }

    public static void doRegister(RegisterPage instance) {
        instance.showProgressDialog();
        // Submits phone, SMS code and password with an empty string as the last argument;
        // RegisterSubmitCallback gets the page to handle the reply after the progress dialog shown
        // here.
        ApiClient.getInstance().register(new RegisterSubmitCallback(instance), instance.phoneInput.getPhone(), instance.vercodeInput.getVercode(), instance.pwdInput.getPwd(), "");
    }

}
