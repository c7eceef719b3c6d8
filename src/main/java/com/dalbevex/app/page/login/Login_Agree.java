/*
 * Compound view that inflates the login agreement layout and fills its text with a fixed prefix
 * followed by the names of the registration and privacy agreements. Each name gets a clickable
 * span and the login main colour, at offsets computed from the prefix length and the string
 * lengths. All four constructors run initAgreementText, so the text is set however the view is
 * created.
 */
package com.dalbevex.app.page.login;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.app.R;

import app.login.callback.AgreementLinkSpan;
import app.login.callback.PrivacyLinkSpan;

public class Login_Agree extends LinearLayout {
    public TextView agreementText;

    public Login_Agree(Context context) {
        super(context);
        initAgreementText(context);
    }

    public Login_Agree(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAgreementText(context);
    }

    public Login_Agree(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAgreementText(context);
    }

    public Login_Agree(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAgreementText(context);
    }

    public void initAgreementText(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.login_agree, this);
        agreementText = findViewById(R.id.login_agree_text);
        String registerAgreement = getResources().getString(R.string.registe_agreement);
        String privacyAgreement = getResources().getString(R.string.privacy_agreement);

        // 前缀文字长度为11
        int agreementAStart = 11;
        // The span offsets follow the built string: if the registration name has 6 characters, its
        // span covers 11 to 17 and the privacy name starts at 17.
        int agreementAEnd = agreementAStart + registerAgreement.length();

        // This zero offset must match whatever is joined between the two names in the string
        // below; changing one without the other shifts the privacy span.
        int agreementBStart = agreementAEnd + 0;
        int agreementBEnd = agreementBStart + privacyAgreement.length();

        SpannableString spannableString = new SpannableString("登录表示您已阅读并同意"
                + registerAgreement + "" + privacyAgreement);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link and colour from spreading over text inserted at
        // either edge.
        spannableString.setSpan(new AgreementLinkSpan(this,context), agreementAStart, agreementAEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor))
                , agreementAStart, agreementAEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new PrivacyLinkSpan(this,context), agreementBStart, agreementBEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor))
                , agreementBStart, agreementBEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        agreementText.setText(spannableString);
        // 使文本可点击
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
