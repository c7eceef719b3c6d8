/*
 * Drives phone-code login. The get-code button checks the number and calls requestLoginIdentify,
 * and two message codes open the captcha dialog, whose code goes to loginWithSmsCode and
 * SmsLoginCallback with a flag chosen from the identify response. initData prefills the last saved
 * phone and writes the jump source, extras, route and source page from the arguments into the
 * PageNavigator singleton, which ResultPage later uses through navigate. A link hands the typed
 * text to PasswordLoginPage.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;

import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.login.PageNavigator;
import app.login.callback.SmsLoginCallback;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.router.auth.RouteRequest;
import app.ui.util.PrefsUtil;

public class SMSLoginPage extends AccountBasePage {
    public Login_Phone phoneInput;//电话输入框
    public View commonLoginLink;//普通用户登陆链接
    public View tipLayout;//提示容器
    public TextView tipText;

    public SMSLoginPage(Activity context) {
        super(context);
        // Keeps the keyboard hidden on entry and resizes the window when it opens.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void loginWithSmsCode(SMSLoginPage instance, boolean showCaptchaDialog, String verificationCode) {
        instance.showProgressDialog();
        // The progress dialog is shown before the request, and the flag chosen from the identify
        // response is passed unchanged to SmsLoginCallback.
        ApiClient.getInstance().requestVerifyCode(new SmsLoginCallback(instance, showCaptchaDialog), instance.phoneInput.getPhone(), verificationCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_sms_login;
    }

    @Override
    public void initData() {

        // A phone saved under "History_User"/"user_phone" is shown masked through setStarPhone; an
        // empty value leaves the field as laid out.
        String str = PrefsUtil.getString("History_User", "user_phone", "");
        if (!CommonUtils.isEmpty(str)) {
            phoneInput.setStarPhone(str);
        }
        if (getArguments() != null) {
            String tabNames = getArguments().getString("jumpSrc", "");
            // A non-empty jumpSrc overwrites tabName, and overwrites extras only when a "bundle"
            // argument exists; route and pageName are set only for "router", and only from
            // non-null, non-empty values.
            if (!TextUtils.isEmpty(tabNames)) {
                PageNavigator.getInstance().tabName = tabNames;
                if (getArguments().containsKey("bundle")) {
                    PageNavigator.getInstance().extras = getArguments().getBundle("bundle");
                }
                if (tabNames.equals("router")) {
                    RouteRequest routerBean = (RouteRequest) getArguments().getSerializable("routerBean");
                    if (routerBean != null) {
                        PageNavigator.getInstance().route = routerBean;
                    }
                    String pageName = getArguments().getString("srcPage", "");
                    if (!TextUtils.isEmpty(pageName)) {
                        PageNavigator.getInstance().pageName = pageName;
                    }
                }
            } else {
                // Without jumpSrc, a resultPageInfo argument leaves PageNavigator untouched;
                // otherwise tabName, route and pageName are reset, while extras keep their earlier
                // value.
                ResultPageBean resultInfo = (ResultPageBean) getArguments().get("resultPageInfo");
                if (null != resultInfo) {
                    return;
                }
                PageNavigator.getInstance().tabName = "";
                PageNavigator.getInstance().route = null;
                PageNavigator.getInstance().pageName = "";
            }
        }
    }

    @Override
    public void initView(View layout) {
        actionButton = findViewById(R.id.get_ver_code_btn);
        commonLoginLink = findViewById(R.id.goto_common_login_btn);
        phoneInput = findViewById(R.id.sms_login_phone);
        phoneInput.setWatch(this);

        tipLayout = findViewById(R.id.ll_tip);
        tipText = findViewById(R.id.tv_tip);

    }

    @Override
    public void initEvent() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        commonLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the field text from getText, not getPhone, under "phone_text".
                bundle.putString("phone_text", phoneInput.getText());
                Goto(PasswordLoginPage.class, bundle);
            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    //获取验证码
    private void getCode() {
        clearTip();
        // An empty phone stops silently, and a phone that fails validatePhone shows its tip.
        if (!isValid()) {
            return;
        }

        if (!phoneInput.validatePhone()) {
            showTip(phoneInput.getTip());
            return;
        }

        showProgressDialog();
        ApiClient.getInstance().requestLoginIdentify(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult errInfo) {
                // Both the response and the error path hide the progress dialog shown before the
                // request.
                hideProgressDialog();
                if (!TextUtils.isEmpty(errInfo.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(errInfo.dataStr);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("0")) {
                        String pop_msgcode = jsonObject.getString("messageCode");
                        // "0000000000" opens the captcha with false, and "BISUSR0003", the code
                        // RegisterPage answers with its already-registered toast, opens it with
                        // true; other message codes do nothing.
                        if (pop_msgcode.equals("0000000000")) {
                            onCaptchaRequired(SMSLoginPage.this, false);
                        } else if (pop_msgcode.equals("BISUSR0003")) {

                            onCaptchaRequired(SMSLoginPage.this, true);
                        }
                    } else {
                        // A non-zero resultCode shows the server's message when one is present.
                        if (jsonObject.containsKey("message")) {
                            String message = jsonObject.getString("message");
                            Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                }
            }

            @Override
            public boolean onErrorCode(String errorCode, String errorMessage) {
                hideProgressDialog();
                return false;
            }
        }, phoneInput.getPhone());
    }


    /**
     * Static entry point that runs the same checks and request as the get-code button.
     */
    public static void onGetCodeClicked(SMSLoginPage instance) {
        instance.getCode();
    }

    //打开验证码弹窗
    public static void onCaptchaRequired(SMSLoginPage instance, boolean loginFlag) {
        instance.showCaptchaDialog(loginFlag);
    }

    @Override
    public Boolean isValid() {
        // Only a non-empty phone is required here; its format is checked separately by
        // validatePhone.
        if (phoneInput.isTextEmpty()) {
            return false;
        }
        return true;
    }

    public void clearTip() {
        phoneInput.showDivider();
        tipLayout.setVisibility(View.GONE);
        tipText.setText("");
    }

    public void showTip(String tip) {
        if (CommonUtils.isEmpty(tip)) return;
        phoneInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    //打开验证码弹窗
    public final void showCaptchaDialog(boolean loginFlag) {
        // On success only verifyCode is used, and loginFlag from the identify response is carried
        // through to loginWithSmsCode.
        new VerificationDialog(getContext(), phoneInput.getPhone(), "802", new VerifyCallback() {
            @Override
            public void onVerified(String verifySessionId, String verifyCode) {
                loginWithSmsCode(SMSLoginPage.this, loginFlag, verifyCode);
            }
        }).show();
    }

}
