/*
 * Login screen that offers face verification for a phone number passed in the arguments, with a
 * popup for switching to password or SMS login. initData reads the arguments, shows the number
 * masked and records the launch source in the shared PageNavigator. When no number is given,
 * initData forwards to SMSLoginPage. The face button asks for camera permission and then opens
 * LivenessPage with the same arguments. The popup is kept in loginTypePopup so that onBackPressed
 * can close it before leaving the page.
 */
package com.dalbevex.app.page.login;

import android.view.WindowManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.common.LivenessPage;
import com.dalbevex.djcore.base.BasePage;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.AppContext;
import app.login.PageNavigator;
import app.todo.popup.UserTagPopup;
import app.router.auth.RouteRequest;

public class FaceLoginPage extends BasePage {
    public TextView phoneNumberText;
    public TextView changeLoginTypeText;
    public Button faceLoginButton;
    public Bundle args;
    public UserTagPopup loginTypePopup;
    public String trustLogId;
    public String maskedPhone;

    @Override
    public void initData() {
        Bundle args = getArguments();
        this.args = args;
        // trustLogIdTag holds the phone number; with no arguments it stays null, which later sends
        // the user to SMS login.
        this.trustLogId = args != null ? args.getString("trustLogIdTag") : null;
        if (!TextUtils.isEmpty(this.trustLogId)) {
            // 使用正则表达式来隐藏中间的四位数字
            String maskedPhoneNumber = this.trustLogId.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            // For example, 13812345678 becomes 138****5678, and input without eleven consecutive
            // digits is left unchanged. The masked form is also what the password-login option
            // receives.
            this.maskedPhone = maskedPhoneNumber;
            this.phoneNumberText.setText(maskedPhoneNumber);
        }
        if (getArguments() != null) {
            // A non-empty jumpSrc becomes PageNavigator's tabName, and an optional nested bundle
            // becomes its extras. For "router", the RouteRequest and the source page name are also
            // stored when present.
            String jumpSrc = getArguments().getString("jumpSrc", "");
            if (!TextUtils.isEmpty(jumpSrc)) {
                PageNavigator.getInstance().tabName = jumpSrc;
                if (getArguments().containsKey("bundle")) {
                    PageNavigator.getInstance().extras = getArguments().getBundle("bundle");
                }
                if (jumpSrc.equals("router")) {
                    RouteRequest routerBean = (RouteRequest) getArguments().getSerializable("routerBean");
                    if (routerBean != null) {
                        PageNavigator.getInstance().route = routerBean;
                    }
                    String srcPage = getArguments().getString("srcPage", "");
                    if (!TextUtils.isEmpty(srcPage)) {
                        PageNavigator.getInstance().pageName = srcPage;
                    }
                }
            } else if (((ResultPageBean) getArguments().get("resultPageInfo")) == null) {
                PageNavigator.getInstance().tabName = "";
                PageNavigator.getInstance().route = null;
                PageNavigator.getInstance().pageName = "";
            }
        }
        // 没有手机号标识时改用短信登录
        if (TextUtils.isEmpty(this.trustLogId)) {
            // The received arguments, including jumpSrc, are passed on unchanged so SMS login sees
            // the same launch context.
            Goto(SMSLoginPage.class, args);
        }
    }

    public FaceLoginPage(Activity activity) {
        super(activity);
        // Keeps the soft keyboard hidden on entry and lets the window resize when the keyboard
        // does appear.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_face_login;
    }

    @Override
    public void initView(View view) {
        phoneNumberText = findViewById(R.id.phone_number);
        changeLoginTypeText = findViewById(R.id.change_login_type_tv);
        faceLoginButton = findViewById(R.id.face_login_btn);
    }

    @Override
    public void initEvent() {
        changeLoginTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and stored in the field, so onBackPressed and
                // the option listener both act on the popup currently shown.
                loginTypePopup = new UserTagPopup(v.getContext());
                UserTagPopup popup = loginTypePopup;
                View.OnClickListener typeClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only falls through to the dismiss call. Password login receives
                        // the masked phone under phone_text, and SMS login receives this page's
                        // arguments. Any other id returns without dismissing.
                        switch (v.getId()) {
                            case R.id.cancel: {
                            }
                            break;
                            case R.id.pw_login: {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone_text", maskedPhone);
                                Goto(PasswordLoginPage.class, bundle);
                            }
                            break;
                            case R.id.sms_login: {
                                Goto(SMSLoginPage.class, args);
                            }
                            break;
                            default:
                                return;
                        }
                        loginTypePopup.dismiss();
                    }
                };
                View contentView = LayoutInflater.from(popup.context).inflate(R.layout.pop_login_type, null, false);
                TextView smsLoginText = contentView.findViewById(R.id.sms_login);
                TextView pwLoginText = contentView.findViewById(R.id.pw_login);
                TextView cancelText = contentView.findViewById(R.id.cancel);
                smsLoginText.setOnClickListener(typeClickListener);
                pwLoginText.setOnClickListener(typeClickListener);
                cancelText.setOnClickListener(typeClickListener);
                // The popup is full width and as tall as its content, and it is anchored to the
                // bottom of the window; configurePopup runs before showAtLocation.
                popup.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.configurePopup();
                popup.popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        });
        faceLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AppContext.isRapidClick reports as too close together are ignored, so
                // one press does not start two permission requests.
                if (AppContext.isRapidClick()) {  return;}

                // LivenessPage opens only after camera permission is granted, and it gets the
                // arguments this page received; a denial shows a hint and the user stays here.
                PermissionManager.getInstance().requestPermissions(getBaseActivity(), getContext().getString(R.string.need_camera), new String[]{"android.permission.CAMERA"}, 8, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Goto(LivenessPage.class,args);
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(getContext(),getContext().getString(R.string.camera_permission_stop_hint), Toast.LENGTH_SHORT).show();
                    }
                });



            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open login-type popup and consumes the event; the default handling
        // runs only when no popup is showing.
        if (loginTypePopup != null && loginTypePopup.isShowing()) {
            loginTypePopup.dismiss();
            return true;
        }
        return super.onBackPressed();
    }
}
