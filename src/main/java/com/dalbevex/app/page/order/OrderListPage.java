/*
 * One tab of the order center. pageType picks the order type filter, the empty-state text and the
 * adapter. Pull-to-refresh and load-more are handled by listener objects that receive this page.
 * onRefresh starts a load only when gotData is false and the refresh layout is idle, first
 * clearing the error and empty views and scrolling to the top. Tapping an order opens
 * InsureDetailPage with that order in the bundle.
 */
package com.dalbevex.app.page.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.order.NoOrderListView;
import com.dalbevex.app.bean.OrderBean;
import com.dalbevex.app.common.ui.DJRefreshFooter;
import com.dalbevex.app.common.ui.DJRefreshHeader;
import com.dalbevex.app.common.ui.NetworkErrorView;
import com.dalbevex.app.common.ui.NoOrderView;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.base.BasePage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.adapter.OrderAdapter;
import app.order.list.OrderListLoadMoreListener;
import app.order.list.OrderListRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListPage extends BasePage {

    public RecyclerView recyclerView;
    public OrderAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public List<OrderBean> orders;
    /**
     * onRefresh starts a load only while this is false; OrderCenterPage clears it before forcing a
     * reload.
     */
    public boolean gotData = false;
    public NetworkErrorView networkErrorView;
    public NoOrderListView noOrderListView;

    public ScrollView scrollView;
    /**
     * 1, 2 or 3. Any other value makes initData return before an adapter is created or attached.
     */
    public int pageType = 1;
    public int pageNo = 1;
    /**
     * Set in initData from pageType: empty for all orders, "01" for pending, "03" for succeeded.
     */
    public String orderType = "";

    public OrderListPage(Activity activity, BasePage parent, int type) {
        super(activity);
        //1:全部订单
        //2:待处理
        //3:投保成功
        this.pageType = type;
        init();
    }

    public boolean hasGotData() {
        return this.gotData;
    }

    public void setGotData(boolean gotData) {
        this.gotData = gotData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_list;
    }

    @Override
    public void initData() {
        orders = new ArrayList<>();
        switch (pageType) {
            case 1:
                orderType = "";
                // Only the all-orders tab gets a click handler on its empty state. It jumps to
                // MainPage with tabIndex 0.
                noOrderListView.setNoOrderText("您还没有订单，开启保障 >");
                noOrderListView.setNoOrderTextcolor(R.color.text_gold);
                noOrderListView.setOnNoOrderButtonClickedListener(new NoOrderView.OnNoOrderButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle tab = new Bundle();
                        tab.putInt("tabIndex", 0);
                        Goto(MainPage.class, tab);
                    }
                });

                adapter = new OrderAdapter(orders);
                break;
            case 2:
                orderType = "01";
                noOrderListView.setNoOrderText("您还没有待处理的订单");
                noOrderListView.setNoOrderTextcolor(R.color.text_gray);

                adapter = new OrderAdapter(orders);
                break;
            case 3:
                orderType = "03";
                noOrderListView.setNoOrderText("您还没有投保成功的订单");
                noOrderListView.setNoOrderTextcolor(R.color.text_gray);
                adapter = new OrderAdapter(orders);
                break;
            // adapter stays null here, which is why initEvent checks it before attaching the click
            // callback.
            default:
                return;
        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initEvent() {

        this.networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {

                // The check runs on a later UI pass. It starts a reload only when no refresh or
                // load-more is in progress, so a tap during loading is ignored.
                networkErrorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.getState() == RefreshState.None) {
                            networkErrorView.setVisibility(View.GONE);
                            // Pull-to-refresh is turned back on as the error view is hidden, the
                            // same pairing onRefresh uses.
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.autoRefresh();
                        }
                    }
                });
            }
        });
        if (adapter != null) {
            adapter.listener = new OrderAdapter.OrderClickCallback() {
                @Override
                public void onItemClick(View itemView, OrderBean data, int position) {


                    Bundle bundle = new Bundle();
                    // InsureDetailPage.getOrderDetails reads the order back under this same key.
                    bundle.putSerializable("orderBean", data);
                    Goto(InsureDetailPage.class,bundle);
                }
            };

        }
    }

    @Override
    public void initView(View view) {

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.orderRecyclerView);
        networkErrorView = findViewById(R.id.networkErrorView);
        noOrderListView = findViewById(R.id.noOrderListView);
        scrollView = findViewById(R.id.pageScrollView);

        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off, so the list takes no part in nested scroll handling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        DefaultItemAnimator gAnim = new DefaultItemAnimator();
        recyclerView.setItemAnimator(gAnim);


        refreshLayout.setRefreshHeader(new DJRefreshHeader(getContext()));
        refreshLayout.setRefreshFooter(new DJRefreshFooter(getContext()));
        // Both listeners receive this page instance rather than separate state.
        refreshLayout.setOnRefreshListener(new OrderListRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new OrderListLoadMoreListener(this));


    }

    @Override
    public void onShowing() {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();


        // Skips the reload once data is held, so returning to a loaded tab keeps its rows.
        if (!hasGotData()) {
            RefreshState state = refreshLayout.getState();
            // A request made while a refresh or load-more is running is simply dropped, not
            // queued.
            if (state == RefreshState.None) {
                //手动设置触发
                if (networkErrorView.getVisibility() == View.VISIBLE) {
                    networkErrorView.setVisibility(View.GONE);
                    refreshLayout.setEnableRefresh(true);
                }
                if (noOrderListView.getVisibility() == View.VISIBLE) {
                    noOrderListView.setVisibility(View.GONE);
                }
                // Scrolls back to the top so the refresh header triggered next is in view.
                scrollView.scrollTo(0, 0);
                refreshLayout.autoRefresh();//触发加载
            }
        }

    }

    @Override
    public void onHiding() {

    }
}
