/*
 * Forwards a tap on an order row to the adapter's OrderClickCallback with the tapped view, the
 * order and its position. The position is the one captured when the row was bound. The callback is
 * read at click time, so setting it later still takes effect.
 */
package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.OrderBean;
import com.dalbevex.app.page.order.OrderListPage;

/**
 * 订单点击监听
 */

public class OrderItemClickListener implements View.OnClickListener {
    public final OrderBean order;
    public final int position;
    public final OrderAdapter adapter;

    public OrderItemClickListener(OrderAdapter adapter, OrderBean order, int position) {
        this.adapter = adapter;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if(adapter.listener!=null){
            adapter.listener.onItemClick(v, this.order, this.position);
        }
    }

}
