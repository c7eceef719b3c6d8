/*
 * Profile page showing the avatar, nickname and masked phone number. onShowing reloads these from
 * UserInfo every time the page is shown, then asks the server for the avatar, updating the cache
 * and the image only when the URL changed. Tapping the photo row opens a UserTagPopup with
 * UserInfoClickListener. Successful results for request code 1 (image taken from the result
 * Intent's Uri) and code 2 (the file at FileHelper.cameraPath) are both sent to ClipImagePage as a
 * File under "file". Back presses close an open popup before leaving the page.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.page.common.ClipImagePage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;
import com.dalbevex.djcore.ui.BarTextView;
import com.zhy.al.AutoRelativeLayout;

import lib.base.image.loader.ImageLoader;
import app.ui.util.AppContext;
import app.ui.util.FileHelper;
import app.todo.popup.UserTagPopup;
import app.mine.callback.UserInfoClickListener;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.io.File;

/**
 * @description 个人信息
 */
public class UserInfoPage extends BasePage {
    public UserInfoPage(Activity hostActivity) {
        super(hostActivity);
    }

    public ImageView portraitView;
    /**
     * Null until the photo row is first tapped; each tap replaces it with a new popup, which
     * onBackPressed checks.
     */
    public UserTagPopup imagePicker;
    public BarTextView nicknameView;
    public BarTextView phoneView;
    public AutoRelativeLayout photographParent;


    @Override
    public void initView(View rootView) {
        photographParent = findViewById(R.id.photograph_parent);
        nicknameView = findViewById(R.id.nickname);
        phoneView = findViewById(R.id.phone_number);
        portraitView = findViewById(R.id.portrait_iv);
        /** 设置手机号 */
        String userName = UserInfo.getInstance().getUserName();
        // Keeps the first 3 and last 4 of an 11-digit run, so "13812345678" shows as
        // "138****5678". onShowing repeats the same masking.
        String hideUserName = userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        phoneView.setValue(hideUserName);
        AppContext.getInstance().setTouchFeedback(getContext(),photographParent,null,null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_userinfo;
    }

    @Override
    public void initData() {
        // These two values match the request codes handled in onActivityResult.
        setRequestCode(1);
        setRequestCode(2);
    }

    @Override
    public void initEvent() {
        photographParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotographClicked();
            }
        });
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto(NicknamePage.class, null);
            }
        });
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so nothing is sent on to ClipImagePage.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1){
                FileHelper helpler = FileHelper.getInstance(getBaseActivity());
                // The returned content Uri is turned into a file path through FileHelper before a
                // File is built.
                Uri uri = data.getData();
                String path = helpler.getPathFromUri(getBaseActivity(), uri);
                File imageFile = new File(path);

                Bundle bundle = new Bundle();
                bundle.putSerializable("file", imageFile);
                Goto(ClipImagePage.class, bundle);
            }else if(requestCode == 2){
                File imageFile = new File(FileHelper.cameraPath);
                Bundle bundle = new Bundle();
                bundle.putSerializable("file", imageFile);
                Goto(ClipImagePage.class, bundle);
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        // Consumes the back press while the popup is open, so the first press only closes it.
        if(imagePicker != null && imagePicker.isShowing()){
            imagePicker.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onShowing() {
        ImageLoader.getInstance().load(getContext() ,UserInfo.getInstance().getUserPic() ,R.mipmap.portrait_default ,R.mipmap.portrait_default ,portraitView);
        // The nickname is shown only when the flag is exactly "Y"; otherwise the "tap to set"
        // prompt is shown.
        if(UserInfo.getInstance().getHasNickName().equals("Y")){
            nicknameView.setValue(UserInfo.getInstance().getNickName());
        }else{
            nicknameView.setValue("点击设置");
        }
        String userName = UserInfo.getInstance().getUserName();
        // 手机号显示前3位和后4位
        String hideUserName = userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        phoneView.setValue(hideUserName);
        // Runs on every show. The cached avatar is displayed first, and the server result may then
        // replace it.
        ApiClient.getInstance().requestAvatar(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult response) {
                if (!TextUtils.isEmpty(response.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(response.dataStr);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("0")) {
                        String body = jsonObject.getString("body");
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject bodyObject = JSON.parseObject(body);
                            String imgURL = bodyObject.getString("avatar");
                            // A null or unchanged URL skips the work. A new URL is saved to
                            // UserInfo before loading, so later shows start from it.
                            if(imgURL != null && !imgURL.equals(UserInfo.getInstance().getUserPic())) { //头像有变更
                                UserInfo.getInstance().setUserPic(imgURL);
                                ImageLoader.getInstance().load(getContext() ,imgURL ,R.mipmap.portrait_default ,R.mipmap.portrait_default ,portraitView);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String desc) {
                return true;
            }
        });
    }

    private void onPhotographClicked(){
        // A new popup is built for each tap and kept in imagePicker, so onBackPressed can close
        // it.
        imagePicker = new UserTagPopup(getContext());
        imagePicker.showPhotoPopup(new UserInfoClickListener(this));
    }

    @Override
    public void onHiding() {

    }



}
