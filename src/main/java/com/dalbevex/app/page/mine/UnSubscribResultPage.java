/*
 * Confirmation page shown after a cancellation request is accepted. It shows the user name, with
 * an 11-digit phone-style number masked, followed by a submitted notice; the back button closes
 * the page.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;

/**
 * @description 注销申请结果页面
 */
public class UnSubscribResultPage extends BasePage {
    public TextView noticeView;
    public Button backButton;
    public UnSubscribResultPage(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    public void initView(View rootView) {
        String userName = UserInfo.getInstance().getUserName();
        // Any run of 11 digits keeps its first 3 and last 4 digits, so "13812345678" becomes
        // "138****5678". A name with no such run is shown unchanged.
        userName = userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        backButton = findViewById(R.id.btn_back);
        noticeView = findViewById(R.id.tv_notice);
        noticeView.setText(userName + "账号注销申请已提交");
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_unsubscribe_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseThisPage();
            }
        });
    }
    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
