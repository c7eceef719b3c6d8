/*
 * Password field with a show/hide toggle, inflated from R.layout.login_pwd. The current mode is
 * tracked in pwdVisible, and the toggle listener and setPwd_visible keep the input type and icon
 * in step with it. setWatch adds a watcher that asks the page to refresh its button state on each
 * edit. checkEmpty and validatePwd leave their message in tip, which getTip returns.
 */
package com.dalbevex.app.page.login;

import android.text.InputType;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

public class Login_Pwd extends AutoLinearLayout {
    public EditText passwordInput;
    public View visibleToggle;
    public ImageView visibleIcon;
    public String tip;
    /**
     * The flag starts true, but the input type changes only through the toggle or setPwd_visible,
     * so callers set the mode explicitly after inflation.
     */
    public Boolean pwdVisible = Boolean.valueOf(true);
    public View divider;

    class VisibilityToggleListener implements OnClickListener {
        VisibilityToggleListener() {
        }

        /**
         * Branches on the flag, so a tap while visible hides the characters and a tap while hidden
         * shows them.
         */
        public void onClick(View v) {
            if (Login_Pwd.this.pwdVisible.booleanValue()) {
                // text | password: hide characters
                Login_Pwd.this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Login_Pwd.this.pwdVisible = Boolean.valueOf(false);
                Login_Pwd.this.visibleIcon.setImageDrawable(Login_Pwd.this.getResources().getDrawable(R.mipmap.login_password_conceal_icon));
            } else {
                // text | visible password: show characters
                Login_Pwd.this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Login_Pwd.this.pwdVisible = Boolean.valueOf(true);
                Login_Pwd.this.visibleIcon.setImageDrawable(Login_Pwd.this.getResources().getDrawable(R.mipmap.login_password_show_icon));
            }
            // Puts the cursor after the last character once the type has changed.
            Login_Pwd.this.passwordInput.setSelection(Login_Pwd.this.passwordInput.getText().length());
        }
    }

    class PasswordWatcher implements TextWatcher {
        private final AccountBasePage watchPage;

        PasswordWatcher(AccountBasePage watchPage) {
            this.watchPage = watchPage;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (watchPage != null) {
                watchPage.updateButtonState();
            }
        }
    }

    public void hideDivider() {
        this.divider.setVisibility(View.GONE);
    }

    public void showDivider() {
        this.divider.setVisibility(View.VISIBLE);
    }

    public Login_Pwd(Context context) {
        super(context);
        initView();
    }

    public Login_Pwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Login_Pwd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_pwd, this);
        this.passwordInput = findViewById(R.id.password_input);
        this.visibleToggle = findViewById(R.id.password_visible);
        this.divider = findViewById(R.id.diver_line);
        this.visibleIcon = findViewById(R.id.iv_pwd);
        // The toggle is wired here, so it works even if setWatch is never called.
        this.visibleToggle.setOnClickListener(new VisibilityToggleListener());
    }

    public void setWatch(AccountBasePage watchPage) {
        // Each call adds another watcher; a null page makes the watcher do nothing.
        this.passwordInput.addTextChangedListener(new PasswordWatcher(watchPage));
    }

    /**
     * Returns true when the field is empty, the opposite sense to validatePwd; tip is set only in
     * that case.
     */
    public Boolean checkEmpty() {
        if (CommonUtils.isEmpty(this.passwordInput.getText().toString().trim())) {
            this.tip = "请输入密码";
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    /**
     * Accepts a trimmed password of 8 to 20 characters containing at least two of lowercase
     * letters, uppercase letters and digits; other characters are allowed but not counted. For
     * example, abcdefgh fails with one class, abcd1234 passes with two, and Abc12 fails on length.
     */
    public Boolean validatePwd() {
        String pwd = this.passwordInput.getText().toString().trim();
        // Out-of-range lengths, such as 7 or 21 characters, return before any classes are counted.
        if (pwd.length() > 20 | (pwd.length() < 8)) {
            this.tip = "请输入8－20位数字、大小写字母密码";
            return Boolean.valueOf(false);
        }
        // Count how many character classes (lower, upper, digit) are present
        int types = 0;
        if (pwd.matches(".*?[a-z]+.*?")) {
            // types is still 0 here, so this sets it to 1.
            types = 0 + 1;
        }
        if (pwd.matches(".*?[A-Z]+.*?")) {
            types++;
        }
        if (pwd.matches(".*?[\\d]+.*?")) {
            types++;
        }
        if (types < 2) {
            this.tip = "请输入8－20位数字、大小写字母密码";
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    public String getPwd() {
        return this.passwordInput.getText().toString().trim();
    }

    public Boolean getPwd_visible() {
        return this.pwdVisible;
    }

    /**
     * validatePwd runs only when no tip is stored, so an earlier tip is returned as it stands.
     */
    public String getTip() {
        if (CommonUtils.isEmpty(this.tip)) {
            validatePwd();
        }
        return this.tip;
    }

    public void setHint(String text) {
        this.passwordInput.setHint(text);
    }

    public void setHint(SpannableString text) {
        this.passwordInput.setHint(text);
    }

    /**
     * Sets the flag together with the matching type and icon, so the next tap flips from this
     * state.
     */
    public void setPwd_visible(Boolean visible) {
        this.pwdVisible = visible;
        if (visible.booleanValue()) {
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.visibleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.login_password_show_icon));
            return;
        }
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.visibleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.login_password_conceal_icon));
    }
}
