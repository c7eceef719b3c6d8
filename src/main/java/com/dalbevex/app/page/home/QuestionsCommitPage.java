/*
 * Collects a free-text question from an input field and submits it to the server. The button click
 * reads the text and passes it to submitQuestion. Empty input is rejected with a toast. Otherwise
 * the button is disabled while the request runs and is re-enabled on any reply. On success the
 * page opens ResultPage with a ResultPageBean that points back to MainPage and then closes itself;
 * a rejection or an error shows the server message and leaves the form open for another try.
 */
package com.dalbevex.app.page.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.base.BasePage;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

/**
 * 问题提交
 * */
public class QuestionsCommitPage extends BasePage {

    public Button commitButton;

    public EditText contentInput;

    public QuestionsCommitPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_commit_questions;
    }

    @Override
    public void initView(View view) {
        commitButton = view.findViewById(R.id.btn_commit);
        contentInput = view.findViewById(R.id.content);
    }

    @Override
    public void initEvent() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                submitQuestion(content);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    /**
     * 提交问题
     */
    public final void submitQuestion(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入您想了解的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until the callback runs, so repeated taps cannot send the same
        // question twice; onResponse and onErrorCode both enable it again.
        commitButton.setClickable(false);
        ApiClient.getInstance()
                .saveKnlFeedback(new ResponseCallback() {
                    @Override
                    public void onResponse(ResponseResult ret) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ret.dataStr);
                        String message = jsonObject.getString("message");
                        commitButton.setClickable(true);
                        // Anything other than the string "0" counts as a rejection; a missing
                        // resultCode also takes this branch and shows the message.
                        if (!"0".equals(jsonObject.getString("resultCode"))) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The result screen is described by a ResultPageBean that holds the
                        // success title, MainPage's class name and the home label. This page is
                        // closed after navigating, so it does not remain beneath the result page.
                        bundle.putSerializable("resultPageInfo", new ResultPageBean("", "提交成功", MainPage.class.getName(), 5, "首页"));
                        Goto(ResultPage.class, bundle);
                        CloseThisPage();
                    }

                    @Override
                    public boolean onErrorCode(String code, String message) {
                        // An empty message shows no toast, but the button is re-enabled in either
                        // case.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        commitButton.setClickable(true);
                        return false;
                    }
                }, content);
    }

}
