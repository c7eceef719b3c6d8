/*
 * Reuses the user policy list. Each time the policies are shown, it posts a TabChangeBean on the
 * default EventBus after a delay.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;

import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.TabChangeBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 理赔中页面
 */
public class ClaimCenterPage extends UserPolicyPage {

    public ClaimCenterPage(Activity activity) {
        super(activity);
    }

    @Override
    public void showPolicies(List<AreaBean> policies) {
        super.showPolicies(policies);
        // The 100 ms delay posts the event after the base class has already displayed the list.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TabChangeBean());
            }
        }, 100);
    }
}
