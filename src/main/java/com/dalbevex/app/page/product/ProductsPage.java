/*
 * Shows one tab's insurance products in a RecyclerView through ProductAdapter, with an empty-state
 * view when the list has no items. The three-argument constructor stores the list before calling
 * init(). initView builds the adapter on insures, and initData sets the empty state from its size.
 * setData later swaps the list in both the page and the adapter and redraws.
 */
package com.dalbevex.app.page.product;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.InsuranceListBean;
import com.dalbevex.app.common.ui.NoOrderView;
import com.dalbevex.djcore.base.BasePage;

import app.adapter.ListDividerDecoration;
import app.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductsPage extends BasePage {

    public ProductAdapter adapter;
    public RecyclerView recyclerView;
    public List<InsuranceListBean.InsuresBean> insures = new ArrayList<>();
    public Activity activity;
    public NoOrderView emptyView;

    /**
     * This constructor neither takes a list nor calls init(), so insures stays the empty default.
     * The type argument is not stored.
     */
    public ProductsPage(Activity activity, String type) {
        super(activity);
        this.activity = activity;
    }

    public ProductsPage(Activity activity, String type, List<InsuranceListBean.InsuresBean> list) {
        super(activity);
        this.activity = activity;
        this.insures = list;
        init();
    }

    /**
     * Requires initView to have run, because it uses adapter and emptyView. The data must be
     * non-null, since its size is read.
     */
    public void setData(List<InsuranceListBean.InsuresBean> data) {
        insures = data;
        adapter.insures = data;
        // The adapter's list field is replaced directly, so a full notifyDataSetChanged is needed
        // to redraw.
        adapter.notifyDataSetChanged();
        updateEmptyState(data.size() == 0);
    }

    public final void updateEmptyState(Boolean isNull) {

        // The placeholder text and colour are applied on every call, even when the view is hidden.
        emptyView.setVisibility(isNull ? View.VISIBLE : View.GONE);
        emptyView.setNoOrderText("即将上线，敬请期待");
        emptyView.setNoOrderTextcolor(R.color.text_gray);

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onShowing() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_products;
    }

    @Override
    public void initView(View parentView) {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter = new ProductAdapter(activity, insures);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));

        emptyView = findViewById(R.id.noInsuresListView);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

        updateEmptyState(insures.size() == 0);

    }







}
