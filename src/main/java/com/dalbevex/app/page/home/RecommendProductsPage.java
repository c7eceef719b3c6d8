/*
 * Lists the elements of one AreaBean in a vertical RecyclerView, with divider lines between rows.
 * The area is passed to the constructor and stored before init() runs. initView reads the area's
 * elements and hands them to a RecommendAdapter. Nothing is fetched here, and the other lifecycle
 * hooks are empty.
 */
package com.dalbevex.app.page.home;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.base.BasePage;

import app.adapter.ListDividerDecoration;
import app.adapter.RecommendAdapter;

import java.util.List;

/***
 * 推荐产品列表
 */
public class RecommendProductsPage extends BasePage {

    public AreaBean area;

    public RecommendProductsPage(Activity activity, AreaBean area) {
        super(activity);
        // area is assigned before init() runs; initView dereferences area, so it would fail if it
        // ran while the field was still null.
        this.area = area;
        init();

    }

    public RecyclerView productsRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.page_recommend_product_list;
    }

    @Override
    public void initView(View view){
        productsRecycler = findViewById(R.id.products_rcy);
        List<ElementBean> elements = area.getElements();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecommendAdapter adapter = new RecommendAdapter(elements);
        productsRecycler.setLayoutManager(linearLayoutManager);
        productsRecycler.setAdapter(adapter);
        productsRecycler.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL));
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

}
