/*
 * Starts a pull-down refresh of the order list by turning load-more off, clearing its no-more-data
 * flag, resetting pageNo to 1 and requesting page 1 with a page size of 10. Load-more stays off
 * until the refresh callback gets a non-empty first page.
 */
package app.order.list;

import com.dalbevex.app.page.order.OrderListPage;

import app.net.api.ApiClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class OrderListRefreshListener implements OnRefreshListener {
    public final OrderListPage page;

    public OrderListRefreshListener(OrderListPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page.refreshLayout.setEnableLoadMore(false);
        page.refreshLayout.resetNoMoreData();
        page.pageNo = 1;
        ApiClient.getInstance().queryPolicyApplications(new OrderListRefreshCallback(page), page.orderType, "1", "10");
    }
}
