/*
 * Lets the user delete their stored face-login data. On load it asks the server for the delete
 * status while the button stays disabled. Depending on resultCode and messageCode it then enables
 * the button or labels why deletion is unavailable, and fills the warning and content texts from
 * server tips. A click sends the delete request. On success it opens a result page, posts
 * SwichButtonStatus(false) and closes itself. Both requests stop early with a toast in guest mode.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.bean.SwichButtonStatus;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.base.BasePage;

import org.greenrobot.eventbus.EventBus;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.common.support.helper.StringResources;

public class DeleteFaceDataPage extends BasePage {

    public Button deleteButton;
    public TextView warningText;
    public TextView contentText;

    public DeleteFaceDataPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_delete_face_data;
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void initView(View view) {
        this.deleteButton = findViewById(R.id.delete_btn);
        this.warningText = findViewById(R.id.warning_tv);
        this.contentText = findViewById(R.id.content_tv);
        // The button starts disabled with the "not get face data" text. Only a status response
        // with resultCode "0" enables it, so nothing can be deleted before the server has
        // answered.
        this.deleteButton.setEnabled(false);
        this.deleteButton.setText(R.string.not_get_face_data);
    }

    @Override
    public void initData() {
        getDeleteStatus();
    }

    @Override
    public void initEvent() {
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFaceData();
            }
        });
    }

    private void getDeleteStatus() {
        // In guest mode it returns before the progress dialog and the request, so the button stays
        // disabled.
        if (StringResources.isGuestMode()) {
            Toast.makeText(getContext(), "用户信息不存在,请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        ApiClient.getInstance().getFaceLoginDeleteConfig(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                hideProgressDialog();
                // An empty dataStr leaves the button and texts unchanged; only the dialog is
                // hidden.
                if (!TextUtils.isEmpty(result.dataStr)) {
                    JSONObject json = JSON.parseObject(result.dataStr);
                    String resultCode = json.getString("resultCode");
                    if (resultCode.equals("0")) {
                        String message = json.getString("message");
                        deleteButton.setEnabled(true);
                        deleteButton.setText(R.string.confirm_delete);
                    } else if (resultCode.equals("55")) {
                        String messageCode = json.getString("messageCode");
                        if (messageCode.equals("E000005")) {
                            deleteButton.setText(R.string.today_you_did);
                        } else if (messageCode.equals("E000004")) {
                            deleteButton.setText(R.string.not_get_face_data);
                        }
                        deleteButton.setEnabled(false);
                    } else {
                        // Any other resultCode returns here, so the tips are shown only for "0"
                        // and "55".
                        return;
                    }
                    showTips(json);
                }
            }

            // The "body" field is itself a JSON string holding "tips". Tips are split on "@p@":
            // "A@p@B" puts "A" in the warning text and "B" in the content text. Text without the
            // separator sets only the warning, and any parts after the second are ignored.
            private void showTips(JSONObject json) {
                String body = json.getString("body");
                if (!TextUtils.isEmpty(body)) {
                    JSONObject bodyJson = JSON.parseObject(body);
                    String tips = bodyJson.getString("tips");
                    if (!TextUtils.isEmpty(tips)) {
                        String[] split = tips.split("@p@");
                        if (!TextUtils.isEmpty(split[0])) {
                            warningText.setText(split[0]);
                        }
                        if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                            contentText.setText(split[1]);
                        }
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String message) {
                // On an error code it hides the dialog and toasts the server message, then returns
                // false to ApiClient.
                hideProgressDialog();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    public final void deleteFaceData() {
        if (StringResources.isGuestMode()) {
            Toast.makeText(getContext(), "用户信息不存在,请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        ApiClient.getInstance().deleteFaceLoginResources(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(result.dataStr)) {
                    JSONObject json = JSON.parseObject(result.dataStr);
                    String resultCode = json.getString("resultCode");
                    // On success it shows the server message, opens ResultPage with a
                    // ResultPageBean, posts SwichButtonStatus(false) on the default EventBus and
                    // then closes this page.
                    if (resultCode.equals("0")) {
                        String message = json.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("resultPageInfo", new ResultPageBean("删除刷脸服务", "删除成功", "", 2, "上级页面。"));
                        DeleteFaceDataPage.this.Goto(ResultPage.class, bundle3);
                        EventBus.getDefault().post(new SwichButtonStatus(false));
                        CloseThisPage();
                    } else if (resultCode.equals("55")) {
                        String message = json.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String message) {
                hideProgressDialog();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }
        });

    }
}
