/*
 * Policy list page. initData first shows any list cached under "UserPolicyPage", then always asks
 * for fresh entries through reportPage with "MyPolicy" and UserPolicyCallback. showPolicies
 * creates and attaches the AreaAdapter on the first non-null list, then refreshes that same
 * adapter in place on later calls. The StatePage reload button repeats the request.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.StatePage;
import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

import app.adapter.AreaAdapter;
import app.mine.callback.UserPolicyCallback;
import app.net.api.ApiClient;

import java.util.List;

/**
 * @description 用户政策列表
 */
public class UserPolicyPage extends BasePage {

    public UserPolicyPage(Activity hostActivity) {
        super(hostActivity);
    }

    public RecyclerView policyList;
    public StatePage statePage;
    public AreaAdapter adapter;


    @Override
    public void initView(View rootView) {
        policyList = rootView.findViewById(R.id.list);
        AnimFrameLayout animFrameLayout = findViewById(R.id.animFrameLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        policyList.setLayoutManager(linearLayoutManager);
        statePage = rootView.findViewById(R.id.state_page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_user_policy;
    }

    @Override
    public void initData() {
        // The cached list lets entries appear at once, before the network reply; a null cache
        // shows nothing until the callback delivers data.
        List<AreaBean> areaBeans = (List<AreaBean>) getCache().getAsObject("UserPolicyPage");
        if (areaBeans != null) {
            showPolicies(areaBeans);
        }
        loadPolicies(this);
    }

    /**
     * Static, and takes the page as an argument. The progress dialog is shown here; this method
     * does not dismiss it.
     */
    public static void loadPolicies(UserPolicyPage page) {
        page.showProgressDialog();

        ApiClient.getInstance().reportPage(new UserPolicyCallback(page), "MyPolicy");
    }

    public void showPolicies(List<AreaBean> policies) {
        if (policies != null) {
            // The first non-null list creates and attaches the adapter. Later lists, such as the
            // network reply after the cached one, go through updateAreas followed by a full
            // refresh.
            if (adapter == null) {
                adapter = new AreaAdapter(policies);
                policyList.setAdapter(adapter);
            } else {
                AreaAdapter areaAdapter = (AreaAdapter) policyList.getAdapter();
                areaAdapter.updateAreas(policies);
                areaAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initEvent() {
        statePage.setReload(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPolicies(UserPolicyPage.this);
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
