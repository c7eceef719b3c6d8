/*
 * A card that shows an order's top section: a title, a payment amount and one row for each other
 * line, plus a button that opens the route of the order's first action. setData stores the order
 * bean, and the button's click listener reads it later, so a click before setData does nothing. A
 * line labeled "保险费用" fills paymentView instead of adding a PolicyTopLine row to topContainer.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.OrderActionBean;
import com.dalbevex.app.bean.OrderDetailBean;
import com.dalbevex.app.bean.PolicyLineBean;
import com.zhy.al.AutoLinearLayout;

import app.router.auth.RouteDispatcher;

public class OrderPayCard extends AutoLinearLayout {

    public TextView titleView;
    public AutoLinearLayout topContainer;
    public TextView paymentView;
    public TextView actionButton;

    public OrderDetailBean orderDetail;

    public OrderPayCard(Context context) {
        super(context);
        initViews();
    }

    public OrderPayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderPayCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public OrderPayCard(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_order_pay_card, this, true);
        titleView = findViewById(R.id.tvTitle);
        topContainer = findViewById(R.id.ll_top_container);
        actionButton = findViewById(R.id.btnToDo);
        paymentView = findViewById(R.id.tvPayment);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored order and its action list are checked again at click time, because
                // setData may have been given null or an order with no actions. Only the first
                // action's route is dispatched.
                if (orderDetail!=null && orderDetail.getActions()!=null && !orderDetail.getActions().isEmpty())
                RouteDispatcher.getInstance(getContext()).routeFromAttribute(orderDetail.getActions().get(0).getRoute());
            }
        });
    }

    public void setData(OrderDetailBean orderDetailBean) {
        this.orderDetail = orderDetailBean;
        if (orderDetailBean!=null){
            try{
                PolicyLineBean lineBean = orderDetailBean.getTopSection();
                titleView.setText(lineBean.getTitle());
                // Each call adds rows to topContainer without removing earlier ones. For example,
                // lines A, "保险费用", B add two rows and set the payment text once.
                for (PolicyLineBean.LinesBean line : lineBean.getLines()) {
                    if ("保险费用".equals(line.getLabel())) {
                        paymentView.setText(line.getText());
                    } else {
                        PolicyTopLine topLine = new PolicyTopLine(getContext());
                        topLine.setData(line);
                        topContainer.addView(topLine);
                    }
                }
                if (orderDetailBean.getActions()!=null && !orderDetailBean.getActions().isEmpty())
                actionButton.setText(orderDetailBean.getActions().get(0).getActionLabel());
            }catch (Exception e){
                // Reached when the top section or its lines list is null, among other failures.
                // Views filled before the failure keep their new values.
                Log.e("OrderPayCard", "setData failed", e);
            }
        }
    }
}
