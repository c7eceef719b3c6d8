package app.order.list;

import com.dalbevex.app.page.order.OrderListPage;

import app.net.api.ApiClient;

import d.m.a.a.b.i;
import d.m.a.a.f.b_2;

public class OrderListLoadMoreListener implements b_2 {
    public final OrderListPage page;

    public OrderListLoadMoreListener(OrderListPage page) {
        this.page = page;
    }

    @Override
    public void b(i refreshLayout) {
        // pageNo is advanced before the request is sent. Page size "10" must match the short-page
        // check in OrderListLoadMoreCallback.
        page.pageNo++;
        ApiClient.getInstance().queryPolicyApplications(new OrderListLoadMoreCallback(page), page.orderType, page.pageNo + "", "10");
    }
}
