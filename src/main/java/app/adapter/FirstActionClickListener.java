/*
 * Click listener for an order row's first action button: it passes the route of the first
 * OrderActionBean to RouteDispatcher, using the row's right button for the context.
 */
package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.OrderActionBean;

import java.util.List;

import app.router.auth.RouteDispatcher;

/**
 * 订单操作按钮监听
 */

public class FirstActionClickListener implements View.OnClickListener {


    /**
     * Raw list whose element 0 is cast to OrderActionBean on click, so it must be non-empty;
     * OrderAdapter attaches this listener only when it is.
     */
    public final List actions;
    public final OrderAdapter.OrderViewHolder holder;


    public FirstActionClickListener(OrderAdapter orderAdapter, OrderAdapter.OrderViewHolder holder, List actions ) {
        this.holder = holder;
        this.actions = actions;
    }

    @Override
    public void onClick(View v) {
        RouteDispatcher.getInstance(holder.rightButton.getContext()).routeFromAttribute(((OrderActionBean) actions.get(0)).getRoute());
    }
}
