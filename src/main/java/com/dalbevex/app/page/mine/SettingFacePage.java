/*
 * Shows the face-login state for the stored phone number and lets the user turn it on, try it or
 * turn it off. On data load it queries the server's bio-trust status. It keeps the code in
 * `status` and the parsed bean in `faceStatusInfo`, and mirrors the code on the switch. The switch
 * row and the try bar branch on that code to query again, offer real-name verification, open
 * LivenessPage after camera permission, or call disableFace. The EventBus events and the
 * `needReload` flag keep the state in step with other pages: events set the switch directly, and
 * coming back from real-name verification triggers a new query in onShowing. The subscriber
 * registered in initView must be unregistered in onDestroy.
 */
package com.dalbevex.app.page.mine;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.FaceStatusBean;
import com.dalbevex.app.bean.SwichButtonStatus;
import com.dalbevex.app.page.common.LivenessPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.BarTextView;
import com.google.gson.Gson;

import app.ui.widget.MessageDialogFragment;
import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.AppContext;
import app.ui.util.PrefsUtil;
import app.ui.util.Router;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFacePage extends BasePage {

    public BarTextView tryFaceBar;
    public BarTextView disclaimerBar;
    public BarTextView deleteFaceDataBar;
    public BarTextView helpBar;
    public View faceSwitchParent;
    public Switch faceSwitch;
    public FaceStatusBean faceStatusInfo;
    public String userPhone;
    /**
     * Starts at -3 so that, until a query succeeds, taps on the switch row or the try bar run
     * getFaceStatus again instead of acting on unknown state. Error callbacks and non-"0" results
     * leave it unchanged.
     */
    public int status = -3; //查询人脸状态
    /**
     * Set when the user leaves for real-name verification, and read in onShowing to decide whether
     * to query the status again.
     */
    public boolean needReload = false;

    public SettingFacePage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_setting_face;
    }

    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);

        tryFaceBar = findViewById(R.id.try_face);
        disclaimerBar = findViewById(R.id.disclaimer);
        deleteFaceDataBar = findViewById(R.id.delete_face_data);
        helpBar = findViewById(R.id.help);
        faceSwitch = findViewById(R.id.face_switch);
        faceSwitchParent = findViewById(R.id.face_switch_parent);

        // If no phone is stored, this is null, and getFaceStatus then shows a toast and sends no
        // request, so `status` stays -3.
        userPhone = PrefsUtil.getString("History_User", "user_phone", null);

    }

    @Override
    public void initData() {
        //获取人脸识别状态
        getFaceStatus();
    }

    private void getFaceStatus() {
        // Cleared before the empty-phone check, so one flagged return from verification produces
        // at most one reload.
        needReload = false;
        if (TextUtils.isEmpty(userPhone)){
            Toast.makeText(getContext(), "用户信息不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        // Sends the status query for point code "FLG" and the stored phone. Both callbacks hide
        // the progress dialog that was shown just above.
        ApiClient.getInstance().getBioTrustStatus(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String code, String message) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(message)){
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public void onResponse(ResponseResult info) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(info.dataStr)){
                    JSONObject jObject = JSON.parseObject(info.dataStr);
                    // Only a result code of "0" with a non-empty body updates the bean, `status`
                    // and the switch. Any other reply leaves everything as it was.
                    if (jObject.getString("resultCode").equals("0")){
                        String body = jObject.getString("body");
                        if (!TextUtils.isEmpty(body)){
                            Gson parser  = new Gson();
                            // Replaces any earlier bean. The handlers in initEvent later read its
                            // tips, action URL and bioTokenId.
                            faceStatusInfo = parser.fromJson(body,FaceStatusBean.class);
                            status = faceStatusInfo.getStatus();
                            // -3 and -2 leave the switch as it is, -1 and 0 uncheck it, and 1
                            // checks it. Any other value changes nothing on screen but is still
                            // stored in `status`.
                            switch (status){
                                case -3://网络异常导致请求失败，可重新请求一次
                                case -2://未经过实名认证，直接引导去实名填写
                                    break;
                                case -1:
                                case 0://未开通生物信任
                                    faceSwitch.setChecked(false);
                                    break;
                                case 1:
                                    faceSwitch.setChecked(true);
                                    break;
                            }
                        }

                    }
                }
            }
        },"FLG", userPhone);
    }

    @Override
    public void initEvent() {
        // Clicks are taken on the row that holds the switch, and the action depends only on the
        // last known `status`.
        faceSwitchParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status == -3) {//请求状态失败，可重新请求一次

                    getFaceStatus();

                }else if(status == -2){  //未经过实名认证，直接引导去实名填写

                    // With no bean or no tips text, the tap does nothing and no dialog is shown.
                    if (faceStatusInfo == null || TextUtils.isEmpty(faceStatusInfo.getTips())){

                            return;
                    }
                    MessageDialogFragment tipDialog = new MessageDialogFragment();
                    tipDialog.message = faceStatusInfo.getTips();
                    tipDialog.messageGravity = Gravity.CENTER;
                    // The positive button only dismisses the dialog. The verification action is on
                    // the negative button set below.
                    tipDialog.positiveText = "取消";
                    tipDialog.dismissOnNegative = true;
                    tipDialog.negativeListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flagged before navigating, so that when this page shows again
                            // onShowing queries the status and picks up a verification finished
                            // meanwhile.
                            needReload = true;
                            if (!TextUtils.isEmpty(faceStatusInfo.getActionUrl())){
                                Router.getInstance().navigate(faceStatusInfo.getActionUrl(),null);
                            }
                        }
                    };
                    tipDialog.negativeText = "去实名";
                    tipDialog.dismissOnPositive = true;
                    tipDialog.show(getBaseActivity().getFragmentManager(), "realName");
                }else  if(status == -1 || status == 0){

                    String[] permissions = new String[]{Manifest.permission.CAMERA};

                    // Request code 5 keeps this camera request apart from the try bar's request
                    // code 6.
                    PermissionManager.getInstance().requestPermissions(getBaseActivity(), getContext().getString(R.string.need_camera), permissions, 5, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {

                            //绑定需要传bioTokenId，流水号用户手机号

                            Bundle bundle = new Bundle();
                            // The bean can be null when `status` came from an onSwich event before
                            // any query succeeded. In that case the status is queried again
                            // instead of opening liveness without a bioTokenId.
                            if (faceStatusInfo == null) { getFaceStatus(); return; }
                            bundle.putString("bioTokenId",faceStatusInfo.getBioTokenId());
                            bundle.putString("trustLogIdTag",userPhone);
                            bundle.putString("pointCode","FLG");
                            // "FLG" with type 2 is the enabling flow. The try bar sends "FEL" with
                            // type 4.
                            bundle.putInt("type",2); //绑定类型
                            Goto(LivenessPage.class,bundle);
                        }

                        @Override
                        public void onPermissionDenied() {
                            Toast.makeText(getContext(), getContext().getString(R.string.camera_permission_stop_hint), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if(status == 1){
                    // Status 1 means the feature is on, so a tap on the row turns it off.
                    disableFace();
                }
            }
        });

        tryFaceBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this bar ignores rapid repeat taps; the switch row has no such guard.
                if (AppContext.isRapidClick()) {
                    return;
                }

                if(status == -3) {//请求状态失败，可重新请求一次
                    getFaceStatus();
                }else if(status == -2){  //未经过实名认证，直接引导去实名填写
                    if (faceStatusInfo == null || TextUtils.isEmpty(faceStatusInfo.getTips())){

                        return;
                    }
                    MessageDialogFragment tipDialog = new MessageDialogFragment();
                    tipDialog.message = faceStatusInfo.getTips();
                    tipDialog.messageGravity = Gravity.CENTER;
                    tipDialog.positiveText = "取消";
                    tipDialog.dismissOnNegative = true;
                    tipDialog.negativeListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            needReload = true;
                            if (!TextUtils.isEmpty(faceStatusInfo.getActionUrl())){
                                Router.getInstance().navigate(faceStatusInfo.getActionUrl(),null);
                            }
                        }
                    };
                    tipDialog.negativeText = "去实名";
                    tipDialog.dismissOnPositive = true;
                    tipDialog.show(getBaseActivity().getFragmentManager(), "realName");
                }else if(status == -1 || status == 0 || status == 1){

                    String[] permissions = new String[]{Manifest.permission.CAMERA};

                    PermissionManager.getInstance().requestPermissions(getBaseActivity(), getContext().getString(R.string.need_camera), permissions, 6, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {

                            //绑定需要传bioTokenId，流水号用户手机号
                            Bundle bundle = new Bundle();
                            // Same null guard as the enabling flow: without a bean, query the
                            // status instead of navigating.
                            if (faceStatusInfo == null) { getFaceStatus(); return; }
                            bundle.putString("bioTokenId",faceStatusInfo.getBioTokenId());
                            bundle.putString("trustLogIdTag",userPhone);
                            bundle.putString("pointCode","FEL");
                            bundle.putInt("type",4); //绑定类型
                            Goto(LivenessPage.class,bundle);
                        }

                        @Override
                        public void onPermissionDenied() {
                            Toast.makeText(getContext(), getContext().getString(R.string.camera_permission_stop_hint), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        disclaimerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("routeTitle","免责声明");
                // Opens the disclaimer web page through the Router, with its screen title passed
                // in the bundle.
                Router.getInstance().navigate("https://app.insurer.example/front/app/face/#/notice",bundle);
            }
        });

        helpBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("routeTitle","帮助");
                // Same as the disclaimer bar, but for the help page.
                Router.getInstance().navigate("https://app.insurer.example/front/app/face/#/help",bundle);
            }
        });

        deleteFaceDataBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto(DeleteFaceDataPage.class,null);
            }
        });
    }

    /**
     * Receives switch state from other pages. It sets the switch and `status` (1 when open, -1
     * when closed) without touching `faceStatusInfo`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwich(SwichButtonStatus status){

        if(status.isOpen()){
            faceSwitch.setChecked(true);
            this.status = 1;
        }else{
            faceSwitch.setChecked(false);
            this.status = -1;
        }

    }

    @Override
    public void onShowing() {
        // Queries again only after the real-name dialog's action set the flag.
        if (needReload){
            getFaceStatus();
        }
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching this page once it is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /// 关闭人脸识别
    public void disableFace() {
        // On result code "0", unchecks the switch and sets `status` to 0, so the next tap on the
        // row starts the enabling flow. Errors only show the message and leave the state
        // unchanged.
        showProgressDialog();
        ApiClient.getInstance().turnOffBioTrustFaceLogin(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String code, String message) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(message)){
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public void onResponse(ResponseResult info) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(info.dataStr)){
                    JSONObject jObject = JSON.parseObject(info.dataStr);
                    if (jObject.getString("resultCode").equals("0")){
                        faceSwitch.setChecked(false);
                        status = 0;
                        //不需要处理停用人脸识别的返回结果
                        TextUtils.isEmpty(jObject.getString("body"));
                    }
                }
            }
        });
    }
}
