/*
 * Base for account pages whose single action button is enabled only when their input passes a
 * check. Subclasses assign actionButton and implement isValid. updateButtonState then switches the
 * button between clickable with the active background and unclickable with the disabled one.
 * getLayoutId returns 0 here, so each concrete page supplies its own layout.
 */
package com.dalbevex.app.page.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;

public abstract class AccountBasePage extends BasePage {

    public Button actionButton;

    public AccountBasePage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initEvent() {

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

    public void updateButtonState() {
        if (isValid()) {
            actionButton.setClickable(true);
            actionButton.setBackground(getResources().getDrawable(R.drawable.shape_login_button));
        } else {
            actionButton.setClickable(false);
            actionButton.setBackground(getResources().getDrawable(R.drawable.shape_login_unclickbutton));
        }
    }

    public abstract Boolean isValid();
}
