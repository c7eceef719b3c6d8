/*
 * Password login page that joins a Login_Phone and a Login_Pwd into one AccountBasePage and fills
 * in the number. The login button validates the fields and calls ApiClient.login with a
 * PasswordLoginCallback built on this page. onLoginSuccess saves the number and token, posts a
 * LOGIN event, navigates on and closes the page. showConfirmDialog runs that same path only after
 * the AuthorizeDialog is confirmed. The soft-input mode is set to pan in the constructor and
 * replaced in onDestroy.
 */
package com.dalbevex.app.page.login;

import android.view.WindowManager;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.djcore.common.UserInfo;

import app.login.callback.PasswordLoginCallback;
import app.dialog.AuthorizeDialog;
import app.dialog.ConfirmCallback;
import app.login.PageNavigator;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class PasswordLoginPage extends AccountBasePage {
    public View backButton;
    public View forgetPwdButton;
    public Login_Phone phoneLogin;
    public Login_Pwd pwdLogin;
    public TextView tipText;
    public View tipLayout;

    public PasswordLoginPage(Activity activity) {
        super(activity);
        // Pan mode moves the window rather than resizing it when the keyboard opens.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public int getLayoutId() {
        return R.layout.page_password_login;
    }

    public void initView(View contentView) {
        this.backButton = findViewById(R.id.sms_login_text);
        this.forgetPwdButton = findViewById(R.id.foget_pwd_text);
        this.actionButton = findViewById(R.id.login_btn);
        this.phoneLogin = findViewById(R.id.pwd_login_phone);
        this.pwdLogin = findViewById(R.id.pwd_login_pwd);
        // Both fields report every edit to this page's updateButtonState.
        this.phoneLogin.setWatch(this);
        this.pwdLogin.setWatch(this);
        // Starts hidden; setPwd_visible sets the flag, input type and icon together.
        this.pwdLogin.setPwd_visible(Boolean.valueOf(false));
        this.tipLayout = findViewById(R.id.ll_tip);
        this.tipText = findViewById(R.id.tv_tip);
    }

    public void initEvent() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PasswordLoginPage.this.GoBack();
            }
        });
        this.forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PasswordLoginPage.this.Goto(ForgetPasswordPage.class, null);
            }
        });
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PasswordLoginPage.submitLogin(PasswordLoginPage.this);
            }
        });
    }

    /**
     * The argument number is used as typed only if it is 11 digits starting with 1. Otherwise the
     * last saved number, if any, is shown masked, and getPhone still returns its full digits.
     */
    public void initData() {
        String text = getArguments().getString("phone_text", "");
        if (text.matches("^[1][0-9]\\d{9}")) {
            this.phoneLogin.setNormalPhone(text);
            return;
        }
        String phone = PrefsUtil.getString("History_User", "user_phone", "");
        if (!CommonUtils.isEmpty(phone)) {
            this.phoneLogin.setStarPhone(phone);
        }
    }

    /**
     * getPhone returns fullPhone when set, so the saved number and user name are the unmasked
     * digits even when the field shows 138****5678. The LOGIN event is posted before navigating
     * and closing.
     */
    public static void onLoginSuccess(PasswordLoginPage action, String token) {
        PrefsUtil.putString("History_User", "user_phone", action.phoneLogin.getPhone());
        UserInfo.getInstance().setUserName(action.phoneLogin.getPhone());
        UserInfo.getInstance().setToken(token);
        EventBus.getDefault().post(new EventBean("LOGIN", null));
        PageNavigator.getInstance().navigate(action);
        action.CloseThisPage();
    }

    /**
     * Checks only that both fields are non-empty; format checks happen in submitLogin.
     */
    public Boolean isValid() {
        if (this.phoneLogin.isTextEmpty().booleanValue()) {
            return Boolean.valueOf(false);
        }
        if (this.pwdLogin.checkEmpty().booleanValue()) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    /**
     * resetState first hides any old tip. If either field is empty, nothing more happens and no
     * tip is shown. With both filled, a phone number in the wrong format shows the phone tip; for
     * the password only emptiness is checked here.
     */
    public static void submitLogin(PasswordLoginPage action) {
        action.resetState();
        if (action.isValid().booleanValue()) {
            if (action.phoneLogin.validatePhone().booleanValue() && !action.pwdLogin.checkEmpty().booleanValue()) {
                action.showProgressDialog();
                ApiClient.getInstance().login(new PasswordLoginCallback(action), action.phoneLogin.getPhone(), action.pwdLogin.getPwd());
            } else {
                action.showTip(action.phoneLogin.getTip());
            }
        }
    }

    /**
     * Hides the tip and restores the password divider that showTip hides.
     */
    public void resetState() {
        this.tipLayout.setVisibility(View.GONE);
        this.pwdLogin.showDivider();
        this.tipText.setText("");
    }

    /**
     * An empty or null tip leaves the tip layout hidden.
     */
    public void showTip(String tip) {
        if (!CommonUtils.isEmpty(tip)) {
            this.tipLayout.setVisibility(View.VISIBLE);
            this.pwdLogin.hideDivider();
            this.tipText.setText(tip);
        }
    }

    public void onShowing() {
        // Re-show the authorization dialog if it was open when the page was hidden
        if (AuthorizeDialog.showing && AuthorizeDialog.instance != null) {
            AuthorizeDialog.instance.show();
        }
    }

    public void onHiding() {
    }

    /**
     * The response is parsed only when dataStr is non-empty, and only a resultCode of "0" reads
     * the body. Any exception from parsing is caught and ignored, and onErrorCode returns false.
     */
    public final void registerLoginCallback() {
        ApiClient.getInstance().confirmAgreement(new ResponseCallback() {
            public void onResponse(ResponseResult responseData) {
                if (!TextUtils.isEmpty(responseData.dataStr)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(responseData.dataStr);
                        if (jsonObject.getString("resultCode").equals("0")) {
                            String loginKey = jsonObject.getString("body");
                            if (!TextUtils.isEmpty(loginKey)) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            public boolean onErrorCode(String resultCode, String resultMessage) {
                return false;
            }
        });
    }

    /**
     * On confirm, body is passed to onLoginSuccess as the token and registerLoginCallback runs
     * afterwards; declining does nothing.
     */
    public final void showConfirmDialog(final String body) {
        new AuthorizeDialog(getContext(), new ConfirmCallback() {
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    PasswordLoginPage.onLoginSuccess(PasswordLoginPage.this, body);
                    PasswordLoginPage.this.registerLoginCallback();
                }
            }
        }).show();
    }

    public static void confirmLogin(PasswordLoginPage action, String body) {
        action.showConfirmDialog(body);
    }

    public void onDestroy() {
        // Hidden keyboard with resize mode replaces the pan mode set in the constructor, before
        // the base class tears down.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroy();
    }
}
