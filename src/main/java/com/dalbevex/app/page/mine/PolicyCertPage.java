/*
 * Runs the phone-plus-SMS-code check that authenticates an insurance customer. initData prefills
 * the phone from UserInfo and requests page data with the "indicator" argument. The verify-code
 * button opens a VerificationDialog whose result triggers the SMS send, and a successful send
 * starts the countdown. The submit button checks the fields and sends phone, code and indicator to
 * policyAuth; the reply then opens ResultPage, opens PolicyCertFailedPage, or leaves the page open
 * showing a tip. The submitting flag and the progress dialog bracket each request, and both
 * callbacks reset them.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.login.AccountBasePage;
import com.dalbevex.app.page.login.Login_Phone;
import com.dalbevex.app.page.login.Login_Vercode;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.common.UserInfo;

import app.dialog.VerificationDialog;
import app.dialog.VerifyCallback;
import app.mine.callback.PolicyCertCallback;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.PrefsUtil;

public class PolicyCertPage extends AccountBasePage {
    public TextView descriptionText;
    public Login_Phone phoneInput;
    public Login_Vercode vercodeInput;
    public TextView tipText;
    public View tipLayout;
    public Button  verifyCodeButton;
    public String authText;
    /**
     * Comes from the opening page's arguments and is sent unchanged with both the page-data
     * request and the policyAuth call.
     */
    public String indicator;
    /**
     * True from the moment policyAuth is sent until either callback runs; the click handler
     * ignores taps while it is set.
     */
    public Boolean submitting = false;

    @Override
    public void initData() {
        phoneInput.setHint("手机号码");
        if(!TextUtils.isEmpty(UserInfo.getInstance().getUserName())){
            phoneInput.setStarPhone(UserInfo.getInstance().getUserName());
        }
        indicator = getArguments().getString("indicator");
        ApiClient.getInstance().initPolicyAuthPage(new PolicyCertCallback(this), indicator);
    }

    public PolicyCertPage(Activity activity) {
        super(activity);
    }

    /**
     * Sends an SMS code to the current phone value and passes authToken through. Only resultCode
     * "0" starts the countdown; any other code shows the server message if one is present, and an
     * empty body does nothing.
     */
    public final void sendVerifyCode(String authToken){
        ApiClient.getInstance().sendSmsVerificationCode(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                if(!TextUtils.isEmpty(result.dataStr)){
                    JSONObject jo = JSON.parseObject(result.dataStr);
                    if(jo.getString("resultCode").equals("0")){
                        vercodeInput.startCountdown();
                    }else{
                        if(jo.containsKey("message")){
                            String message = jo.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String message) {
                // This handler shows the message, or the code when there is none, and returns true.
                String text = TextUtils.isEmpty(message) ? code : message;
                if(!TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
                return true;
            }
        },phoneInput.getPhone(), authToken);
    }

    @Override
    public Boolean isValid() {
        if(phoneInput.isTextEmpty()){
            return false;
        }
        if(vercodeInput.isEmpty()){
            return false;
        }
        return true;
    }

    public void showTip(String tip) {
        // An empty tip returns without touching the layout, so a field whose getTip is empty
        // leaves the tip area hidden after hideTip.
        if (CommonUtils.isEmpty(tip)) {
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    public void hideTip() {
        tipLayout.setVisibility(View.GONE);
        tipText.setText("");
    }

    /**
     * Opens the dialog for the current phone with the "PolAuth" tag. When it reports success, its
     * verifyCode argument is what sendVerifyCode receives as the auth token.
     */
    public final void showAuthDialog(){
        VerificationDialog verificationDialog = new VerificationDialog(getContext(), phoneInput.getPhone(),
                "PolAuth", new VerifyCallback() {
            @Override
            public void onVerified(String verifyToken, String verifyCode) {
                sendVerifyCode(verifyCode);
            }
        });
        verificationDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_policy_cert;
    }

    @Override
    public void initEvent() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(submitting){
                    return;
                }
                // The previous tip is cleared before any check, so each tap shows at most the tip
                // of the first failing check: emptiness, then phone format, then code format.
                hideTip();
                if(!isValid())
                    return;

                if (!phoneInput.validatePhone()) {
                    showTip(phoneInput.getTip());
                    return;
                }
                if (!vercodeInput.validateCode()) {
                    showTip(vercodeInput.getTip());
                    return;
                }
                submitting = true;
                showProgressDialog();
                ApiClient.getInstance().policyAuth(new ResponseCallback() {

                    @Override
                    public void onResponse(ResponseResult result) {
                        // Reset before parsing, so a reply with an empty body still unlocks the
                        // button and dismisses the progress dialog.
                        submitting = false;
                        hideProgressDialog();
                        if(!TextUtils.isEmpty(result.dataStr)){

                            JSONObject jo = JSON.parseObject(result.dataStr);

                            if(jo.getString("resultCode").equals("0")){
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("resultPageInfo", new ResultPageBean(
                                        "恭喜您，保险客户身份认证通过！", "nextAuth", ""));
                                // ResultPage receives a ResultPageBean with the success message
                                // and "nextAuth"; this page is then closed by CloseThisPage below.
                                Goto(ResultPage.class, bundle);
                            }else{
                                Bundle bundle = new Bundle();
                                String message = "";
                                String messageCode = "";

                                if(!jo.containsKey("messageCode"))
                                    return;
                                messageCode = jo.getString("messageCode");
                                message = jo.getString("message");
                                // map the server's message code to how the page reacts; unknown codes leave the page open
                                int mCode = -1;
                                switch (messageCode){
                                    case "I00030":
                                        mCode = 0;
                                        break;
                                    case "I00011":
                                        mCode = 1;
                                        break;
                                    case "I00099":
                                        mCode = 2;
                                        break;
                                    case "I00010":
                                        mCode = 3;
                                        break;
                                }
                                // Worked example: "I00030" gives 0, which shows the message and
                                // clears the code field so a new code must be entered. "I00011"
                                // gives 1 and only shows the message. Both return before
                                // CloseThisPage.
                                if(mCode == 0){
                                    showTip(message);
                                    vercodeInput.clearCode();
                                    return;

                                }else if(mCode == 1){
                                    showTip(message);
                                    return;

                                }else if(mCode == 2){
                                    // "I00099" and "I00010" both forward the code to
                                    // PolicyCertFailedPage and then reach CloseThisPage, so this
                                    // page closes after the failed page opens.
                                    bundle.putString("messageCode", messageCode);
                                    Goto(PolicyCertFailedPage.class, bundle);
                                }else if(mCode == 3){
                                    bundle.putString("messageCode", messageCode);
                                    Goto(PolicyCertFailedPage.class, bundle);
                                }else{
                                    return;
                                }
                            }
                            CloseThisPage();
                        }
                    }

                    @Override
                    public boolean onErrorCode(String code, String message) {
                        // Error-code failures unlock submission and dismiss the progress dialog
                        // just as replies do. Unlike sendVerifyCode's handler, no code is shown
                        // when the message is empty.
                        submitting = false;
                        hideProgressDialog();
                        if(!TextUtils.isEmpty(message)) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                },phoneInput.getPhone(), vercodeInput.getVercode(), indicator);
            }
        });
        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneInput.validatePhone()) {
                    showTip(phoneInput.getTip());
                    return;
                }
                showAuthDialog();
            }
        });
    }

    @Override
    public void initView(View view) {
        descriptionText = findViewById(R.id.tvDescription);
        phoneInput = findViewById(R.id.policy_cert_mobile);
        vercodeInput = findViewById(R.id.policy_cert_code);

        phoneInput.setWatch(this);
        vercodeInput.setWatch(this);

        tipLayout = findViewById(R.id.ll_tip);
        tipText = findViewById(R.id.tv_tip);


        actionButton = findViewById(R.id.btn_commit);
        verifyCodeButton = findViewById(R.id.btn_verify_code);
        // The description is read from the "PolicyCertDescription" preferences under
        // "authPageMessage" and defaults to empty text when nothing is stored.
        String descriptionStr = PrefsUtil.getString("PolicyCertDescription", "authPageMessage", "");
        descriptionText.setText(descriptionStr);
    }

    @Override
    public void onShowing() {
        // Each time the page is shown the code field is cleared, so a code typed before leaving is
        // not reused. The null check covers calls made before initView has assigned the field.
        if(vercodeInput != null) {
            vercodeInput.clearCode();
        }
    }

    @Override
    public void onHiding() {

    }
}
