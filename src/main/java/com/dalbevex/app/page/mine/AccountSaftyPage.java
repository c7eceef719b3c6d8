/*
 * Account-security menu with three rows. The face-login row builds a route request and passes it
 * to the route dispatcher. The password and unsubscribe rows open their pages through Goto, with
 * no arguments. initView finds the three rows that initEvent wires, so it must run first.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.BarTextView;

import app.router.auth.RouteDispatcher;
import app.router.auth.RouteRequest;

public class AccountSaftyPage extends BasePage {
    public BarTextView modifyPasswordView;
    public BarTextView faceSettingView;
    public BarTextView unsubscribeView;

    public AccountSaftyPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_account_safty;
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void initView(View view) {
        this.modifyPasswordView = findViewById(R.id.modify_login_password);
        this.faceSettingView = findViewById(R.id.face_setting);
        this.unsubscribeView = findViewById(R.id.Unsubscribe);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        this.faceSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest routeRequest = new RouteRequest();
                routeRequest.setAuthority("0");
                routeRequest.setRouteUrl("N://SettingFace");
                RouteDispatcher.getInstance(v.getContext()).routeRequest(routeRequest);
            }
        });
        modifyPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both Goto calls pass null, so the target pages open without a Bundle.
                AccountSaftyPage.this.Goto(ModifyPasswordPage.class, null);
            }
        });
        this.unsubscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSaftyPage.this.Goto(UnSubScribePage.class, null);
            }
        });
    }
}
