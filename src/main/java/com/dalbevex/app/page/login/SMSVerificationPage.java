/*
 * Runs the SMS quick-login step: it masks and shows the phone number, starts the countdown, and
 * logs in with phone and code on submit. A resend goes through a verification dialog, after which
 * verifyCode asks for a new code and restarts the countdown only when the result is "0".
 * onLoginSuccess stores the token and phone in UserInfo, posts a LOGIN event, hides the keyboard,
 * then navigates on and closes the page. showCaptchaDialog(token) holds that login behind an
 * authorize dialog, and onShowing shows that dialog again if it is still open. Static helpers give
 * callback classes outside this class a way in.
 */
package com.dalbevex.app.page.login;

import android.content.Context;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.common.ui.LoginTitleBar;
import com.dalbevex.djcore.common.UserInfo;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.AppContext;
import app.dialog.AuthorizeDialog;
import app.dialog.ConfirmCallback;
import app.dialog.VerificationDialog;
import app.login.PageNavigator;
import app.login.callback.SmsCodeListener;
import app.login.callback.SmsVerificationCallback;

import common.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class SMSVerificationPage extends AccountBasePage {
    public TextView codeSentText;
    public Login_Vercode vercodeInput;
    public Button verifyCodeButton;
    public String phone;
    public View tipLayout;
    public TextView tipText;

    public SMSVerificationPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_sms_verification;
    }

    @Override
    public void initData() {
        phone = getArguments().getString("phone");
        // Same masking as registration: "13812345678" becomes "138****5678", and a number of any
        // other shape stays as it is.
        String phoneString = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        codeSentText.setText("验证码已发送至"+phoneString);
        // The countdown starts when the page opens, because a code has already been sent to reach
        // this page.
        vercodeInput.startCountdown();
    }

    @Override
    public void initView(View rootview) {
        LoginTitleBar titleBar = findViewById(R.id.loginTitleBar);
        titleBar.hideRightText();
        codeSentText = findViewById(R.id.code_has_been_sent);

        vercodeInput = findViewById(R.id.sms_verification_code);
        vercodeInput.setWatch(this);
        verifyCodeButton = findViewById(R.id.btn_verify_code);
        // actionButton is inherited from the base page.
        actionButton = findViewById(R.id.sms_login_btn);

        this.tipLayout = findViewById(R.id.ll_tip);
        this.tipText=findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSVerificationPage.onSubmitClick(SMSVerificationPage.this);
            }
        });
    }

    @Override
    public Boolean isValid() {
        // Only checks that the input is not empty; the code's format is checked in onSubmitClick.
        return !vercodeInput.isEmpty();
    }

    private void getCode() {
        // SmsCodeListener receives this page; the static verifyCodeOf below is a way for such a
        // listener to reach verifyCode.
        new VerificationDialog(getContext(), phone, "802", new SmsCodeListener(this)).show();
    }

    public final void verifyCode(String msg) {
        ApiClient.getInstance().requestVerifyCode(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String resultCode, String message) {
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                return true;
            }

            @Override
            public void onResponse(ResponseResult result) {
                // An empty dataStr is ignored. Otherwise only resultCode "0" restarts the
                // countdown; any other code shows the response's message if the response has one.
                if (!TextUtils.isEmpty(result.dataStr)) {
                    JSONObject jsObj = JSON.parseObject(result.dataStr);
                    if (jsObj.getString("resultCode").equals("0")) {
                        vercodeInput.startCountdown();
                    } else {
                        if (jsObj.containsKey("message")) {
                            String message = jsObj.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
        }, phone, msg);
    }

    public void showTip(String text) {
        // Empty text returns early and leaves the tip hidden.
        if (CommonUtils.isEmpty(text)) {
            return;
        }
        vercodeInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(text);
    }

    public void hideTip() {
        vercodeInput.showDivider();
        tipLayout.setVisibility(View.GONE);
        tipText.setText("");
    }

    public static void onSubmitClick(SMSVerificationPage page) {
        page.hideTip();
        // No tip when the input is empty. A bad code shows the input's tip without a request. Only
        // a good code shows progress and calls quickLogin.
        if (page.isValid()) {
            if (!page.vercodeInput.validateCode()) {
                page.showTip(page.vercodeInput.getTip());
            } else {
                page.showProgressDialog();
                ApiClient.getInstance().quickLogin(new SmsVerificationCallback(page), page.phone,
                        page.vercodeInput.getVercode());
            }
        }
    }

    public final void onLoginSuccess(String token) {
        UserInfo.getInstance().setToken(token);
        // The user name is set to the phone number the code was sent to.
        UserInfo.getInstance().setUserName(phone);
        EventBus.getDefault().post(new EventBean("LOGIN",null));

        // hide the soft keyboard opened by the code input
        View inputView = vercodeInput;
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getInstance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        PageNavigator.getInstance().navigate(this);
        CloseThisPage();

    }

    public final void fetchUserInfo() {
        // Any exception while parsing the response is swallowed, and onErrorCode returns false for
        // every error.
        ApiClient.getInstance().confirmAgreement(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String s, String s1) {
                return false;
            }

            @Override
            public void onResponse(ResponseResult responseResult) {
                if (!TextUtils.isEmpty(responseResult.dataStr)) {
                    try {
                        JSONObject jsObj = JSON.parseObject(responseResult.dataStr);
                        if (jsObj.getString("resultCode").equals("0")) {
                            // The result of this check is not used.
                            TextUtils.isEmpty(jsObj.getString("body"));
                        }
                    } catch (Exception e) {
                        // a malformed response is ignored
                    }

                }
            }
        });
    }


    /**
     * Login happens only if the user accepts: onLoginSuccess first, then fetchUserInfo. If the
     * user declines, the token is dropped and the page stays open.
     */
    public final void showCaptchaDialog(String token) {
        new AuthorizeDialog(getContext(), new ConfirmCallback() {
            @Override
            public void onResult(boolean isAccept) {
                if (isAccept) {
                    onLoginSuccess(token);
                    fetchUserInfo();
                }
            }
        }).show();
    }

    @Override
    public void onShowing() {
        // AuthorizeDialog keeps its open state in static fields, so coming back to this page shows
        // the same dialog again.
        if (AuthorizeDialog.showing) {
            Dialog dialog = AuthorizeDialog.instance;
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void onHiding() {
    }

    /**
     * Static forwarder to the private getCode.
     */
    public static void onGetCodeClick(SMSVerificationPage page) {
        page.getCode();
    }

    public static void verifyCodeOf(SMSVerificationPage page, String msg) {
        page.verifyCode(msg);
    }

    public static void loginWithToken(SMSVerificationPage page, String token) {
        page.onLoginSuccess(token);
    }
}
