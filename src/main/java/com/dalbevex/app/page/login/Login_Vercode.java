/*
 * Verification-code field with a send button that shows a resend countdown, inflated from
 * R.layout.login_vercode. The timer field holds the current CountDownTimer, and startCountdown and
 * resetCountdown each cancel it before replacing or clearing it. While the countdown runs, the
 * button is unclickable and shows the seconds left; onFinish or resetCountdown restore the
 * clickable look and the resend label. setWatch makes every edit refresh the page's button state.
 * validateCode accepts a trimmed code of exactly six characters and leaves a tip on failure.
 */
package com.dalbevex.app.page.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

public class Login_Vercode extends AutoLinearLayout {
    public Button sendButton;
    public EditText codeInput;
    public String tip;
    public CountDownTimer timer;

    class CodeWatcher implements TextWatcher {
        private final AccountBasePage watchPage;

        CodeWatcher(AccountBasePage watchPage) {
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
        findViewById(R.id.vercode_diverline).setVisibility(View.GONE);
    }

    public void showDivider() {
        findViewById(R.id.vercode_diverline).setVisibility(View.VISIBLE);
    }

    /**
     * Clearing fires the CodeWatcher if one is attached, so the page refreshes too.
     */
    public void clearCode() {
        this.codeInput.setText("");
    }

    public Login_Vercode(Context context) {
        super(context);
        initView();
    }

    public Login_Vercode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Login_Vercode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_vercode, this);
        this.codeInput = findViewById(R.id.edit_verify_code);
        this.sendButton = findViewById(R.id.btn_verify_code);
    }

    public Boolean isEmpty() {
        return Boolean.valueOf(CommonUtils.isEmpty(this.codeInput.getText().toString().trim()));
    }

    /**
     * validateCode runs only when no tip is stored, so an earlier tip is returned even after the
     * code is fixed.
     */
    public String getTip() {
        if (CommonUtils.isEmpty(this.tip)) {
            validateCode();
        }
        return this.tip;
    }

    public String getVercode() {
        return this.codeInput.getText().toString().trim();
    }

    /**
     * One timer is kept in the field: a new call cancels the earlier one before it starts.
     */
    public void startCountdown() {
        // 60 second resend countdown, ticking every second
        if (timer != null) timer.cancel();
        // Runs for 60000 ms in total and ticks every 1000 ms.
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Clickable is turned off on every tick rather than once, so the button stays
                // unclickable until onFinish or resetCountdown.
                Login_Vercode.this.sendButton.setClickable(false);
                // Adds 1 to the whole seconds left. The first tick, at about 59990 ms, reads 60
                // instead of 59, and a last tick at 999 ms reads 1 instead of 0.
                Login_Vercode.this.sendButton.setText((millisUntilFinished / 1000) + 1 + "秒");
                Login_Vercode.this.sendButton.setBackground(Login_Vercode.this.getResources().getDrawable(R.drawable.shape_vercode_unclickable));
                Login_Vercode.this.sendButton.setTextColor(Login_Vercode.this.getResources().getColor(R.color.text_gray));
            }

            public void onFinish() {
                Login_Vercode.this.sendButton.setText("重新获取");
                Login_Vercode.this.sendButton.setClickable(true);
                Login_Vercode.this.sendButton.setBackground(Login_Vercode.this.getResources().getDrawable(R.drawable.shape_vercode));
                Login_Vercode.this.sendButton.setTextColor(Login_Vercode.this.getResources().getColor(R.color.text_gold));
            }
        }.start();
    }

    /**
     * Stops at once with the same finished look as onFinish, and nulls timer so a later
     * startCountdown has nothing to cancel.
     */
    public void resetCountdown() {
        if (timer != null) timer.cancel();
        timer = null;
        sendButton.setText("重新获取");
        sendButton.setClickable(true);
        sendButton.setBackground(getResources().getDrawable(R.drawable.shape_vercode));
        sendButton.setTextColor(getResources().getColor(R.color.text_gold));
    }

    /**
     * Any six characters pass after trimming, e.g. 123456 or abcdef; 12345 fails and sets the tip.
     */
    public Boolean validateCode() {
        if (this.codeInput.getText().toString().trim().length() == 6) {
            return Boolean.valueOf(true);
        }
        this.tip = "请输入正确的验证码";
        return Boolean.valueOf(false);
    }

    public void setHint(String text) {
        this.codeInput.setHint(text);
    }

    public void setWatch(AccountBasePage watchPage) {
        // Each call adds another watcher; a null page makes it do nothing.
        this.codeInput.addTextChangedListener(new CodeWatcher(watchPage));
    }
}
