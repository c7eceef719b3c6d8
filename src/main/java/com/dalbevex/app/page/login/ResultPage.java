/*
 * Shows a result message and then counts down before moving on by itself. initData loads a
 * ResultPageBean from the "resultPageInfo" argument, or a default one aimed at MainPage, into the
 * static resultInfo that every ResultPage instance shares. It then starts a CountDownTimer whose
 * ticks update the prompt and whose finish routes by the bean's goToClass and closes the page.
 * onBackPressed returns true in every case.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.common.ui.LoginTitleBar;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.base.BasePage;

import app.login.PageNavigator;
import app.router.auth.RouteDispatcher;

public class ResultPage extends BasePage {

    public static ResultPageBean resultInfo;

    public LoginTitleBar titleBar; //标题栏
    public TextView promptTextView;
    public TextView resultTextView;

    public ResultPage(Activity context) {
        super(context);
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_result;
    }

    @Override
    public void initData() {
        resultInfo = (ResultPageBean) getArguments().get("resultPageInfo");
        if (null == resultInfo){
            resultInfo = new ResultPageBean("操作成功", MainPage.class.getName(),"首页");
        }
        titleBar.setTitle(resultInfo.getPageTitle());
        resultTextView.setText(resultInfo.getReslutTextString());
        // Ticks every second for getCountdowntime seconds; a value of zero or less makes the timer
        // finish at once.
        new CountDownTimer(resultInfo.getCountdowntime() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != promptTextView) {
                    // Adds one to round the truncated seconds up: 2999 ms left shows 3, and 999 ms
                    // shows 1.
                    promptTextView.setText(((millisUntilFinished / 1000) + 1)+"秒后自动跳转" + resultInfo.getPretextString());
                }
            }

            @Override
            public void onFinish() {
                // "nextAuth" resumes the route dispatcher, "router" navigates with PageNavigator's
                // stored state, and any other name is opened with the bean passed on; an empty
                // name only closes the page.
                if (!CommonUtils.isEmpty(resultInfo.getGoToClass())){
                    if (resultInfo.getGoToClass().equals("nextAuth")){
                        RouteDispatcher.getInstance(getContext()).continueRoute();
                    }else if (resultInfo.getGoToClass().equals("router")){
                        PageNavigator.getInstance().navigate(ResultPage.this);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("resultPageInfo", resultInfo);
                        Goto(resultInfo.getGoToClass(), bundle);
                    }

                }
                CloseThisPage();
            }
        }.start();
    }

    @Override
    public void initView(View layout) {
        promptTextView = findViewById(R.id.promptText);
        resultTextView = findViewById(R.id.result_text);
        titleBar = findViewById(R.id.loginTitleBar);
        titleBar.hideRightText();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
