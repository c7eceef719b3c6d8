/*
 * Requests the next page of the order list when the user pulls up. pageNo is advanced first, then
 * that page is asked for with a page size of 10, and the callback undoes the advance on error.
 */
package app.order.list;

import com.dalbevex.app.page.order.OrderListPage;

import app.net.api.ApiClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class OrderListLoadMoreListener implements OnLoadMoreListener {
    public final OrderListPage page;

    public OrderListLoadMoreListener(OrderListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page.pageNo++;
        ApiClient.getInstance().queryPolicyApplications(new OrderListLoadMoreCallback(page), page.orderType, page.pageNo + "", "10");
    }
}
