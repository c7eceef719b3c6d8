/*
 * Acts as a gate before a face liveness check. It shows the authPersonalInfo text only when both
 * pointCode and authPersonalInfo arguments are non-empty; otherwise it shows a toast and closes.
 * The button asks for camera permission, then opens LivenessPage with the same arguments plus type
 * 3. A SwichButtonStatus event in the open state closes the page. The EventBus subscription starts
 * in initView and ends in onDestroy.
 */
package com.dalbevex.app.page.common;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.SwichButtonStatus;
import com.dalbevex.djcore.base.BasePage;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceAuthPage extends BasePage {

    public Button faceInfoButton;
    public TextView contentView;
    public Bundle pageArguments;

    public FaceAuthPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_face_auth;
    }

    @Override
    public void initData() {
        // Writes to contentView, so initView must already have assigned it.
        if(getArguments()!=null){
            pageArguments = getArguments();
            String pointCode = pageArguments.getString("pointCode");
            if (!TextUtils.isEmpty(pointCode)){
                String content = pageArguments.getString("authPersonalInfo");
                if(!TextUtils.isEmpty(content)){
                    // Returning here is the only way to skip the toast and close below. A missing
                    // pointCode, missing text or null arguments all fall through to close the
                    // page.
                    contentView.setText(content);
                    return;
                }
            }

        }
        Toast.makeText(getContext(), "缺少参数,不能进行人脸识别", Toast.LENGTH_SHORT).show();
        CloseThisPage();

    }

    @Override
    public void initEvent() {
        faceInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that AppContext treats as too rapid, so a quick double tap does not
                // start a second permission request.
                if (AppContext.isRapidClick()) return;
                String[] calenderPermissions = new String[]{Manifest.permission.CAMERA};
                String request_camera = getContext().getString(R.string.need_camera);
                PermissionManager.getInstance().requestPermissions(getBaseActivity(),
                        request_camera, calenderPermissions, 7, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                // On grant, type 3 is put into the page's own arguments bundle and
                                // that bundle is passed on to LivenessPage.
                                if (pageArguments!=null){
                                    pageArguments.putInt("type",3);
                                    Goto(LivenessPage.class,pageArguments);
                                }

                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(getContext(), getContext().getString(R.string.camera_permission_stop_hint), Toast.LENGTH_SHORT).show();

                            }
                        });
            }
        });
    }

    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        faceInfoButton = findViewById(R.id.get_face_info_btn);
        contentView = findViewById(R.id.content2);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwich(SwichButtonStatus buttonStatus) {
         // Only an open state closes the page. A closed state is ignored.
         if(buttonStatus.isOpen()){
             CloseThisPage();
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
