/*
 * Click listener for an order row's second action button: it passes the route of the
 * OrderActionBean at index 1 to RouteDispatcher, taking the context from the same row's right
 * button.
 */
package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.OrderActionBean;

import java.util.List;

import app.router.auth.RouteDispatcher;

public class SecondActionClickListener implements View.OnClickListener {


    /**
     * Element 1 is cast on click, so the list needs at least two entries; OrderAdapter attaches
     * this listener only then.
     */
    public final List actions;
    public final OrderAdapter.OrderViewHolder holder;


    public SecondActionClickListener(OrderAdapter orderAdapter, OrderAdapter.OrderViewHolder holder, List actions ) {
        this.holder = holder;
        this.actions = actions;
    }

    @Override
    public void onClick(View v) {
        RouteDispatcher.getInstance(holder.rightButton.getContext()).routeFromAttribute(((OrderActionBean) actions.get(1)).getRoute());
    }
}
