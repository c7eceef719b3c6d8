/*
 * Runs the set-password step: it reads secretKey from the page arguments and checks the password
 * input on submit. A valid password is sent with secretKey to setSetting, with a progress dialog
 * showing. An empty input does nothing. A password that fails the input's own check shows that
 * check's tip in the tip row, which replaces the input divider while visible. Back is handled by
 * the navigator, so the user can't return to the earlier step.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;

import app.net.api.ApiClient;
import app.login.PageNavigator;
import app.login.callback.SetPasswordCallback;

public class SetPasswordPage extends AccountBasePage {

    public Login_Pwd pwdInput;
    /**
     * Passed unchanged from the page arguments to setSetting together with the new password.
     */
    public String secretKey;
    public LinearLayout tipLayout;
    public TextView tipText;

    public SetPasswordPage(Activity activity) {
        super(activity);
    }



    @Override
    public boolean onBackPressed() {
        // Returning true means the back press is consumed after PageNavigator moves on.
        PageNavigator.getInstance().navigate(this);
        return true;
    }

    public void showTip(String text) {
        // Empty text returns early, so a blank tip never hides the divider.
        if (CommonUtils.isEmpty(text)) {
            return;
        }
        pwdInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(text);
    }

    @Override
    public Boolean isValid() {
        // Only checks for an empty input; validatePwd in onSubmitClick applies the password rules.
        return !pwdInput.checkEmpty();
    }

    public void hideTip() {
        tipLayout.setVisibility(View.GONE);
        pwdInput.showDivider();
        tipText.setText("");
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_set_password;
    }

    @Override
    public void initData() {
        secretKey = getArguments().getString("secretKey");
    }


    public static void onSubmitClick(SetPasswordPage page) {
        // Any earlier tip is cleared first, so an empty input leaves no tip at all.
        page.hideTip();
        if (page.isValid()) {
            if (!page.pwdInput.validatePwd()) {
                page.showTip(page.pwdInput.getTip());
            } else {
                page.showProgressDialog();
                ApiClient.getInstance().setSetting(new SetPasswordCallback(page),  page.secretKey, page.pwdInput.getPwd());
            }
        }
    }

    @Override
    public void initView(View rootview) {
        LoginTitleBar titleBar = findViewById(R.id.loginTitleBar);
        titleBar.hideRightText();
        titleBar.setTitle(getResources().getString(R.string.set_password));
        this.pwdInput = findViewById(R.id.set_pwd_pwd);
        this.pwdInput.setHint(getResources().getString(R.string.set_password_input_hint2));
        this.pwdInput.setWatch(this);
        this.actionButton = findViewById(R.id.reset_password_commit_btn);
        this.tipLayout = findViewById(R.id.ll_tip);
        this.tipText=findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(SetPasswordPage.this);
            }
        });
    }
}
