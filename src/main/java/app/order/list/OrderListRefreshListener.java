package app.order.list;

import com.dalbevex.app.page.order.OrderListPage;

import app.net.api.ApiClient;

import d.m.a.a.b.i;
import d.m.a.a.f.d_2;

/**
 * Pull-to-refresh handler for the order list; it always restarts from the first page.
 */
public class OrderListRefreshListener implements d_2 {
    public final OrderListPage page;

    public OrderListRefreshListener(OrderListPage page) {
        this.page = page;
    }

    @Override
    public void a(i refreshLayout) {
        page.refreshLayout.e(false);
        page.refreshLayout.c();
        // pageNo is reset to match the "1" sent below, so the next load-more asks for page 2.
        page.pageNo = 1;
        ApiClient.getInstance().queryPolicyApplications(new OrderListRefreshCallback(page), page.orderType, "1", "10");
    }
}
