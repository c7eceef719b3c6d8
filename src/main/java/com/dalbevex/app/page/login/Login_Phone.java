/*
 * Wraps a phone-number EditText and its clear button, both inflated from R.layout.login_phone. A
 * number can be shown as typed, or masked by setStarPhone, which keeps the unmasked digits in
 * fullPhone. getPhone and validatePhone use fullPhone when it is non-empty and otherwise the
 * trimmed input text. setWatch must be called before the clear button or the text watcher do
 * anything, and both then ask the watching page to refresh its button state. A failed check leaves
 * its message in tip, which getTip reads.
 */
package com.dalbevex.app.page.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

public class Login_Phone extends AutoLinearLayout {
    public EditText phoneInput;
    public View clearButton;
    public String tip;
    public AccountBasePage watchPage;

    /**
     * Unmasked number behind a masked display; empty or null means the visible text is the number.
     */
    public String fullPhone;

    class PhoneWatcher implements TextWatcher {
        PhoneWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An edit leaving any length other than 11 drops fullPhone. For example, deleting one
         * character from 138****5678 leaves 10 characters, so getPhone falls back to the visible
         * text.
         */
        public void afterTextChanged(Editable s) {
            if (s.toString().length() != 11) {
                Login_Phone.this.fullPhone = "";
            }
            // INVISIBLE rather than GONE, so the button keeps its space when the field is empty.
            if (s.toString().length() > 0) {
                Login_Phone.this.clearButton.setVisibility(View.VISIBLE);
            } else {
                Login_Phone.this.clearButton.setVisibility(View.INVISIBLE);
            }
            if (Login_Phone.this.watchPage != null) {
                Login_Phone.this.watchPage.updateButtonState();
            }
        }
    }

    public Login_Phone(Context context) {
        super(context);
        initView();
    }

    public Login_Phone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Login_Phone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void hideDivider() {
        findViewById(R.id.diver_line).setVisibility(View.GONE);
    }

    public void showDivider() {
        findViewById(R.id.diver_line).setVisibility(View.VISIBLE);
    }

    /**
     * Inflating with this as parent makes the layout's views children of this view, which the
     * findViewById calls below depend on.
     */
    public final void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_phone, this);
        this.phoneInput = findViewById(R.id.edit_phonenumber);
        this.clearButton = findViewById(R.id.iv_phone_clear);
    }

    public Boolean isTextEmpty() {
        return Boolean.valueOf(CommonUtils.isEmpty(this.phoneInput.getText().toString().trim()));
    }

    /**
     * Checks the same value getPhone returns. Empty sets the first tip; otherwise the whole string
     * must be 11 digits starting with 1. For example, 13812345678 passes, while 1381234567 and
     * 23812345678 set the second tip. tip is never cleared here.
     */
    public Boolean validatePhone() {
        String phone;
        if (CommonUtils.isEmpty(this.fullPhone)) {
            phone = this.phoneInput.getText().toString().trim();
        } else {
            phone = this.fullPhone;
        }
        if (phone.length() == 0) {
            this.tip = "手机号不能为空";
            return Boolean.valueOf(false);
        } else if (phone.matches("^[1][0-9]\\d{9}")) {
            return Boolean.valueOf(true);
        } else {
            this.tip = "请输入正确的手机号";
            return Boolean.valueOf(false);
        }
    }

    public String getPhone() {
        if (CommonUtils.isEmpty(this.fullPhone)) {
            return this.phoneInput.getText().toString().trim();
        }
        return this.fullPhone;
    }

    public String getText() {
        return this.phoneInput.getText().toString().trim();
    }

    /**
     * validatePhone runs only when no tip is stored yet, so a tip left by an earlier failure is
     * returned even if the input has changed since.
     */
    public String getTip() {
        if (CommonUtils.isEmpty(this.tip)) {
            validatePhone();
        }
        return this.tip;
    }

    public void setHint(String text) {
        this.phoneInput.setHint(text);
    }

    public void setNormalPhone(String phone) {
        this.phoneInput.setText(phone);
    }

    /**
     * Only 11-character values are masked, keeping the first three and last four digits, e.g.
     * 13812345678 shows as 138****5678. Other values are shown as they are and leave fullPhone
     * unchanged.
     */
    public void setStarPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            this.phoneInput.setText(phone);
        } else {
            // Show the number masked, keep the full number for submission
            this.phoneInput.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            this.fullPhone = phone;
        }
        this.clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * A null page keeps any earlier one. Each call adds another PhoneWatcher, so two calls make
     * every edit notify the page twice.
     */
    public void setWatch(AccountBasePage watchPage) {
        if (watchPage != null) {
            this.watchPage = watchPage;
        }
        this.clearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // setText fires PhoneWatcher first, so the page is refreshed once there and once
                // more below.
                Login_Phone.this.phoneInput.setText("");
                fullPhone = "";
                if (Login_Phone.this.watchPage != null) {
                    Login_Phone.this.watchPage.updateButtonState();
                }
            }
        });
        this.phoneInput.addTextChangedListener(new PhoneWatcher());
    }
}
