/*
 * Shows a paged, pull-to-refresh list of question-and-answer entries fetched from the server.
 * initView sets up a vertical RecyclerView with an initially empty KnowledgeAdapter and attaches
 * refresh and load-more listeners. initData and both listeners call loadAnswers with the page
 * number kept in pageIndex. loadAnswers parses the response body into AQBean, replaces the list on
 * page 1 and appends on later pages, and ends the refresh and load-more indicators on each path.
 * On an error code it rolls pageIndex back so the next load-more asks for the same page again.
 */
package com.dalbevex.app.page.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AQBean;
import com.dalbevex.app.common.ui.DJRefreshFooter;
import com.dalbevex.app.common.ui.DJRefreshHeader;
import com.dalbevex.djcore.base.BasePage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.adapter.KnowledgeAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险问答
 */
public class InsuranceAnswersPage extends BasePage {


    public SmartRefreshLayout refreshLayout;
    public RecyclerView answersRecycler;

    /**
     * Number of the page most recently requested. It starts at 0, but initData and refresh set it
     * to 1 before loading, and load-more increments it before asking.
     */
    public int pageIndex = 0;


    public InsuranceAnswersPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_insurance_answers;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        answersRecycler = view.findViewById(R.id.answers_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        answersRecycler.setLayoutManager(linearLayoutManager);

        //设置刷新头部
        refreshLayout.setRefreshHeader(new DJRefreshHeader(getContext()));
        refreshLayout.setRefreshFooter(new DJRefreshFooter(getContext()));

        // The list starts empty and is owned by the adapter, so later loads change adapter.items
        // in place instead of installing a new adapter.
        List<AQBean.KnowledgesBean> items = new ArrayList<>();

        KnowledgeAdapter knowledgeAdapter = new KnowledgeAdapter(items);

        answersRecycler.setAdapter(knowledgeAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing here empties the screen as soon as a pull-to-refresh starts;
                // loadAnswers also clears on page 1, so entries are not duplicated when both run.
                if (answersRecycler.getAdapter()!=null){
                    KnowledgeAdapter adapter = (KnowledgeAdapter) answersRecycler.getAdapter();
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                loadAnswers(pageIndex);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so it asks for the next page: after pages 1 and 2
                // have loaded, pageIndex becomes 3. onErrorCode undoes this step if that request
                // fails.
                pageIndex++;
                loadAnswers(pageIndex);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        pageIndex = 1;
        loadAnswers(pageIndex);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    /**
     * pageNo is the page number sent to the server, with a fixed page size of 20; both go as
     * strings. Page 1 replaces the list and any other page appends to it.
     */
    public final void loadAnswers(int pageNo) {
        ApiClient.getInstance()
                .queryKnlPage(new ResponseCallback() {
                    @Override
                    public void onResponse(ResponseResult ret) {
                        // The refresh indicator is ended before any parsing, so a pull-to-refresh
                        // stops spinning even when the body is empty.
                        refreshLayout.finishRefresh(true);
                        if (!TextUtils.isEmpty(ret.dataStr)) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ret.dataStr);
                            String message = jsonObject.getString("message");
                            String body = jsonObject.getString("body");
                            if (!TextUtils.isEmpty(body)) {
                                AQBean bannersBean = new Gson().fromJson(body, AQBean.class);
                                List<AQBean.KnowledgesBean> knowledges = bannersBean.getKnowledges();
                                // A missing or empty list counts as the end of the data:
                                // noMoreData set to true stops further load-more, and returning
                                // skips the plain finishLoadMore below.
                                if (knowledges == null || knowledges.size() == 0) {
                                    refreshLayout.finishLoadMore(0, true, true);
                                    return;
                                }
                                if (answersRecycler.getAdapter() == null) {
                                    KnowledgeAdapter knowledgeAdapter = new KnowledgeAdapter(knowledges);
                                    answersRecycler.setAdapter(knowledgeAdapter);
                                } else {
                                    KnowledgeAdapter adapter = (KnowledgeAdapter) answersRecycler.getAdapter();
                                    // Page 1 replaces the current entries and any other page is
                                    // appended; for example, page 3's entries of up to 20 follow
                                    // the 40 already loaded from pages 1 and 2.
                                    if (pageNo == 1){
                                        adapter.items.clear();
                                    }
                                    adapter.items.addAll(knowledges);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        refreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public boolean onErrorCode(String code, String message) {
                        // The rollback happens only when the failed page is still the latest one
                        // requested. If load-more to page 3 fails while pageIndex is 3, it returns
                        // to 2 and the next load-more asks for 3 again. A failed page 1 is left
                        // unchanged.
                        if (pageNo > 1 && pageNo == pageIndex) {
                            pageIndex = pageNo - 1;
                        }
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        return false;
                    }
                }, pageNo + "", 20 + "");
    }


}
