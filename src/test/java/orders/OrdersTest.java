package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.order.PolicyDetailBottomView;
import com.dalbevex.app.bean.OrderBean;
import com.dalbevex.app.page.order.InsureDetailPage;
import com.dalbevex.app.page.order.OrderCenterPage;
import com.dalbevex.app.page.order.OrderListPage;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;

import app.adapter.OrderAdapter;
import app.net.api.ApiClient;

/** Order center, order lists, order detail. */
public class OrdersTest extends OrdersBase {

    private OrderCenterPage center() {
        login();
        OrderCenterPage center = open("N://OrderCenter");
        // Ten is one full page. Tab 0 lists orders of all statuses.
        settle(() -> center.orderListPages.get(0).orders.size() == 10);
        return center;
    }

    @Test
    public void eachTabLoadsItsStatusWhenSelected() {
        OrderCenterPage center = center();
        // Tab 1 has not been selected yet, so it holds nothing.
        assertEquals(0, center.orderListPages.get(1).orders.size());
        center.viewPager.setCurrentItem(1);
        OrderListPage pending = center.orderListPages.get(1);
        settle(() -> pending.orders.size() == 3);
        assertEquals("未支付", pending.orders.get(2).getApplicationStatus());
        center.viewPager.setCurrentItem(2);
        settle(() -> center.orderListPages.get(2).orders.size() == 3);
        assertEquals("已签单", center.orderListPages.get(2).orders.get(0).getApplicationStatus());
    }

    @Test
    public void loadMoreAppendsUntilAShortPage() throws Exception {
        OrderListPage all = center().orderListPages.get(0);
        ((OnLoadMoreListener) field(all.refreshLayout, "mLoadMoreListener")).onLoadMore(all.refreshLayout);
        // 10 plus 2 from a short second page. The flag read is wrapped because field throws
        // checked exceptions, and a failed read counts as not yet set.
        settle(() -> all.orders.size() == 12);
        settle(() -> {
            try {
                return (Boolean) field(all.refreshLayout, "mFooterNoMoreData");
            } catch (Exception e) {
                return false;
            }
        });
        // pageNo ends at 2 after one load-more.
        assertEquals(2, all.pageNo);
    }

    @Test
    public void emptyAllTabButtonOpensTheHomeTab() {
        // The seeded flag is set before login, and with it the All tab comes back empty, as the
        // settle below waits for.
        backend.state.user("13800000009").extra.put("orders.seeded", true);
        login();
        OrderCenterPage center = open("N://OrderCenter");
        OrderListPage all = center.orderListPages.get(0);
        settle(() -> all.noOrderListView.getVisibility() == View.VISIBLE);
        TextView button = all.noOrderListView.findViewById(R.id.noOrderNextBtn);
        assertEquals("您还没有订单，开启保障 >", button.getText().toString());
        click(button);
        // The empty-state button leads back to MainPage, which hosts the home tab.
        assertEquals("MainPage", topName());
    }

    @Test
    public void networkErrorShowsTheRetryViewAndRetryLoads() {
        OrderCenterPage center = center();
        // An unreachable base URL makes tab 1's first load fail.
        ApiClient.getInstance().setBaseUrl("http://127.0.0.1:1/gateway");
        center.viewPager.setCurrentItem(1);
        OrderListPage pending = center.orderListPages.get(1);
        settle(() -> pending.networkErrorView.getVisibility() == View.VISIBLE);
        ApiClient.getInstance().setBaseUrl(backend.baseUrl());
        pending.networkErrorView.reloadListener.onReload();
        settle(() -> pending.orders.size() == 3);
        assertEquals(View.GONE, pending.networkErrorView.getVisibility());
    }

    @Test
    public void unpaidRowOpensDetailWithPayCardCountdownAndRows() {
        OrderListPage all = center().orderListPages.get(0);
        // Row 0 is an unpaid order, and tapping it pushes InsureDetailPage.
        clickRow(all.recyclerView, 0);
        InsureDetailPage detail = (InsureDetailPage) top();
        settle(() -> detail.orderPayCard.getVisibility() == View.VISIBLE);
        assertEquals("¥101", detail.orderPayCard.paymentView.getText().toString());
        // The pay card shows ¥101 with two children in its top container, and an unpaid order
        // hides repurchase.
        assertEquals(2, detail.orderPayCard.topContainer.getChildCount());
        assertEquals(View.VISIBLE, detail.payTipView.getVisibility());
        assertEquals(View.GONE, detail.repurchaseView.getVisibility());
        // The countdown text changes only as settle advances the clock, so this waits until it
        // reads exactly 00:29:57.
        settle(() -> "00:29:57".equals(detail.payTipView.timeView.getText().toString()));
        // The first bottom section holds three lines, and the second line's value is drawn in
        // text_red.
        PolicyDetailBottomView section = (PolicyDetailBottomView) detail.bottomContainer.getChildAt(0);
        assertEquals(3, section.linesContainer.getChildCount());
        TextView red = section.linesContainer.getChildAt(1).findViewById(R.id.tvInsuredValue);
        assertEquals(detail.getResources().getColor(R.color.text_red), red.getCurrentTextColor());
        // The pay button leads to PreferredProductsPage.
        click(detail.orderPayCard.actionButton);
        settle(() -> "PreferredProductsPage".equals(topName()));
    }

    @Test
    public void signedOrderShowsRepurchaseWithSuccessIcon() {
        OrderListPage all = center().orderListPages.get(0);
        Bundle args = new Bundle();
        // Order 1 is a signed order. It is passed under the "orderBean" key, opening the detail
        // page without a row click.
        args.putSerializable("orderBean", all.orders.get(1));
        activity.Goto(InsureDetailPage.class, args);
        InsureDetailPage detail = (InsureDetailPage) top();
        settle(() -> detail.repurchaseView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.repurchaseView.successIcon.getVisibility());
        assertEquals("申请理赔", detail.repurchaseView.actionButton.getText().toString());
        assertEquals(View.GONE, detail.orderPayCard.getVisibility());
    }

    @Test
    public void recycledRowDropsTheSecondButtonOfTheOrderBefore() {
        OrderListPage all = center().orderListPages.get(0);
        OrderAdapter adapter = all.adapter;
        // The holder is built by hand so that one instance can be bound twice, the way a recycled
        // view is.
        OrderAdapter.OrderViewHolder h = (OrderAdapter.OrderViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.leftButton.getVisibility());
        assertEquals(View.VISIBLE, h.successIcon.getVisibility());
        // Binding order 2 after order 1 must hide the left button that order 1 showed, so no state
        // carries over from the earlier bind.
        adapter.onBindViewHolder(h, 2);
        assertEquals(View.GONE, h.leftButton.getVisibility());
        assertEquals("重新投保", h.rightButton.getText().toString());
        OrderBean order = all.orders.get(2);
        assertTrue(h.planName.getText().toString().equals(order.getPlanName()));
    }
}
