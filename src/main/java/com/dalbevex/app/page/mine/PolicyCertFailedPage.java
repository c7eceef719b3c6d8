/*
 * Shows the outcome of a failed policy authentication. PolicyCertPage opens it with a messageCode
 * argument, and the no-order view is shown only for code "I00010". Its one button returns to the
 * previous page.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.NoOrderView;
import com.dalbevex.djcore.base.BasePage;

public class PolicyCertFailedPage extends BasePage {

    public NoOrderView noOrderView;

    public PolicyCertFailedPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_policycert_failed;
    }

    @Override
    public void initData() {
        String messageCode = getArguments().getString("messageCode", "");
        // A missing argument defaults to "", so any code other than "I00010", including "I00099"
        // from PolicyCertPage, hides the no-order view.
        if(messageCode.equals("I00010")){
            noOrderView.setVisibility(View.VISIBLE);
        }else{
            noOrderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        Button backBtn = findViewById(R.id.btn_commit);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoBack();
            }
        });
    }

    @Override
    public void initView(View view) {
        noOrderView = findViewById(R.id.noOrderFailed);
        // The view's text and colour are fixed here; initData only switches its visibility.
        noOrderView.setNoOrderText("暂时没有符合条件的保单！");
        noOrderView.setNoOrderTextcolor(R.color.text_gray);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
