/*
 * Runs the SMS sign-up step: it shows the masked phone number the code went to, starts the resend
 * countdown, and builds the two tappable, coloured agreement links. initView must run before
 * initData, because initData writes into views that initView finds. Tapping the resend button
 * opens a verification dialog, and a passed check asks the server for a new code. Submitting
 * checks the code input and the agreement box, then sends phone and code to the register call.
 * Problems are shown in a tip row that takes the place of the input's divider.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;

import app.net.api.ApiClient;
import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.login.callback.SmsRegisterAgreementSpan;
import app.login.callback.SmsRegisterCallback;
import app.login.callback.SmsRegisterPrivacySpan;
import app.login.callback.SmsRegisterSendCallback;

public class SMSRegisterPage extends AccountBasePage {

    public LoginTitleBar titleBar;
    /**
     * Code input; it also watches the page through setWatch and reports tips for invalid codes.
     */
    public Login_Vercode vercodeInput;
    public TextView codeSentText;
    /**
     * Phone number read from the page arguments in initData and used by every later request.
     */
    public String phone;
    public Button verifyCodeButton;
    public CheckBox agreeCheckBox;
    public TextView agreementText;
    public View tipLayout;
    public TextView tipText;

    public SMSRegisterPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_sms_register;
    }

    @Override
    public void initData() {
        phone = getArguments().getString("phone");
        // Masks the middle four of each 11-digit run, e.g. "13812345678" becomes "138****5678"; a
        // number of any other shape is left unchanged. phone must not be null here, or replaceAll
        // throws.
        String phoneString = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        codeSentText.setText("验证码已发送至"+phoneString);
        vercodeInput.startCountdown();
        String agreement1 = getResources().getString(R.string.registe_agreement);
        String agreement2 = getResources().getString(R.string.privacy_agreement);
        // the leading text before the first agreement is 12 characters long
        int agreementPos1 = 12;
        // Span offsets follow the layout of the string built below: with an agreement1 of length
        // 6, the first span is 12 to 18, the two spaces take 18 to 20, and agreement2 starts at
        // 20. Changing the prefix text or the separator without updating these numbers shifts
        // every span.
        int agreementPos1End = agreementPos1 + agreement1.length();
        int agreementPos2 = agreementPos1End + 2;
        int agreementPos2End = agreementPos2 + agreement2.length();
        SpannableString spannableString = new SpannableString("注册代表您已经阅读并同意"+agreement1+"  "+agreement2);
        // Each agreement range gets two spans: a click span that receives this page and a colour
        // span.
        spannableString.setSpan(new SmsRegisterAgreementSpan(this), agreementPos1, agreementPos1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor)), agreementPos1, agreementPos1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SmsRegisterPrivacySpan(this), agreementPos2, agreementPos2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor)), agreementPos2, agreementPos2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // Without LinkMovementMethod, taps on the click spans would not reach them.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(View rootview) {
        this.titleBar = findViewById(R.id.loginTitleBar);
        this.vercodeInput = findViewById(R.id.sms_regist_code);
        // Lets the code input notify this page as its text changes.
        this.vercodeInput.setWatch(this);
        this.codeSentText = findViewById(R.id.code_has_been_sent);
        this.verifyCodeButton = findViewById(R.id.btn_verify_code);
        this.actionButton = findViewById(R.id.sms_regist_btn);
        LinearLayout agreeLayout = findViewById(R.id.agree_info);
        this.agreeCheckBox = findViewById(R.id.cb_agree_proxy);
        this.agreementText = findViewById(R.id.proxy_txt);
        this.tipLayout = findViewById(R.id.ll_tip);
        tipText=findViewById(R.id.tv_tip);

        this.titleBar.hideRightText();
    }

    @Override
    public void initEvent() {
        this.verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCodeClick(SMSRegisterPage.this);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(SMSRegisterPage.this);
            }
        });
        // Any change to the agreement box calls the inherited updateButtonState, so the action
        // button follows isValid.
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButtonState();
            }
        });
    }

    public static void onGetCodeClick(SMSRegisterPage page) {
        page.showCaptchaDialog();
    }

    /**
     * The dialog's onVerified passes its msg argument on to the code request and ignores code.
     */
    public final void showCaptchaDialog() {
        new VerificationDialog(getContext(), phone, "802", new VerifyCallback() {
            @Override
            public void onVerified(String code, String msg) {
                register(SMSRegisterPage.this, msg);
            }
        }).show();
    }

    /**
     * Shows the progress dialog before the request; SmsRegisterSendCallback receives the page.
     */
    public static void register(SMSRegisterPage page, String msg) {
        page.showProgressDialog();
        ApiClient.getInstance().requestVerifyCode(new SmsRegisterSendCallback(page),
                page.phone,
                msg);
    }

    /**
     * Clears any old tip first. If isValid is false, the click does nothing and shows no tip.
     * Otherwise a bad code shows the input's own tip and returns before any request. The empty
     * strings are passed as the register call's last two arguments.
     */
    public static void onSubmitClick(SMSRegisterPage page) {
        page.hideTip();
        if (page.isValid()) {
            if (!page.vercodeInput.validateCode()) {
                page.showTip(page.vercodeInput.getTip());
                return;
            }
            if (!page.agreeCheckBox.isChecked()) {
                page.showTip("请勾选同意服务协议和隐私政策");
                return;
            }
            ApiClient.getInstance().register(new SmsRegisterCallback(page), page.phone, page.vercodeInput.getVercode(), "", "");
        }
    }

    @Override
    public Boolean isValid() {
        // Needs both a non-empty code and a ticked box.
        return !vercodeInput.isEmpty() && agreeCheckBox.isChecked();
    }

    public void showTip(String text) {
        // Empty text returns early, so the tip stays as hideTip left it.
        if (CommonUtils.isEmpty(text)) {
            return;
        }
        // The divider is hidden while the tip is visible, and hideTip restores it.
        vercodeInput.hideDivider();
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(text);
    }

    public void hideTip() {
        vercodeInput.showDivider();
        tipLayout.setVisibility(View.GONE);
        tipText.setText("");
    }

    @Override
    public void onHiding() {
    }

    @Override
    public void onShowing() {
    }

}
