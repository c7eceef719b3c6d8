/*
 * Title bar for login screens: it inflates login_title_bar, passes itself to
 * StatusBarUtil.setStatusBarPadding, and wires a back button and a right-hand text. Back first
 * lets the page now showing handle the press and goes back only if that page returns false, while
 * the right text opens RegisterPage. The context given to any constructor must be a BaseActivity,
 * because both click handlers cast it when clicked.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.page.login.RegisterPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.zhy.al.AutoFrameLayout;

import app.ui.util.StatusBarUtil;

public class LoginTitleBar extends AutoFrameLayout {
    public TextView titleView, rightTextView;
    public AutoFrameLayout backButton;
    /**
     * Starts as an empty string, so getTitle returns null only after setTitle(null).
     */
    public String title = "";


    public LoginTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void hideRightText() {
        rightTextView.setVisibility(GONE);
    }


    public final void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.login_title_bar, this);
        backButton = findViewById(R.id.backBtn);
        titleView = findViewById(R.id.title);
        rightTextView = findViewById(R.id.rightText);
        StatusBarUtil.setStatusBarPadding(this);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed returning true means the page handled the press; only false falls
                // through to GoBack.
                if (!((BaseActivity) context).getShowingPage().onBackPressed()) {
                    ((BaseActivity) context).getShowingPage().GoBack();
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).Goto(RegisterPage.class, null);
            }
        });

    }

    public String getTitle() {
        return title;
    }



    /**
     * The field always takes the new value, but the TextView changes only for non-empty text, so
     * setTitle("") or null leaves the old text on screen while getTitle returns the new value.
     */
    public void setTitle(String s) {
        this.title = s;
        if(!TextUtils.isEmpty(s)) {
            titleView.setText(s);
        }
    }


}
