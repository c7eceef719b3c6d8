/*
 * A card showing an order's top-section title and lines, a success icon for one status, and an
 * action button that routes to the first action. setData stores the order, which the click
 * listener reads later, and then fills the views. Unlike OrderPayCard, it adds every line as a
 * PolicyTopLine row and has no try block, so a null section or action list throws to the caller.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.OrderActionBean;
import com.dalbevex.app.bean.OrderDetailBean;
import com.dalbevex.app.bean.PolicyLineBean;
import com.zhy.al.AutoLinearLayout;

import app.router.auth.RouteDispatcher;

import java.util.List;

public class RepurchaseView extends AutoLinearLayout {

    public LinearLayout topContainer;
    public AutoLinearLayout repurchaseAction;
    public TextView titleView;
    public View divider;
    public ImageView successIcon;
    public TextView actionButton;

    public OrderDetailBean orderDetail;

    public RepurchaseView(Context context) {
        super(context);
        initViews();
    }

    public RepurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RepurchaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public RepurchaseView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_repurchase, this, true);
        topContainer = findViewById(R.id.top_container);
        titleView = findViewById(R.id.tvInsureTitle);
        divider = findViewById(R.id.line);
        repurchaseAction = findViewById(R.id.repurchase_action);
        successIcon = findViewById(R.id.ivSuccess);
        actionButton = findViewById(R.id.btnToDo);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks run at click time because orderDetail may still be null or have no
                // actions. Only the first action's route is dispatched.
                if (orderDetail != null && orderDetail.getActions() != null && orderDetail.getActions().size() > 0) {
                    RouteDispatcher.getInstance(getContext()).routeFromAttribute(orderDetail.getActions().get(0).getRoute());
                }
            }
        });
    }

    public void setData(OrderDetailBean orderDetailBean) {
        this.orderDetail = orderDetailBean;
        // Requires a non-null order and top section. A null lines list throws at the size check
        // below.
        List<PolicyLineBean.LinesBean> lines = orderDetailBean.getTopSection().getLines();
        titleView.setText(orderDetailBean.getTopSection().getTitle());
        // Rows are added without clearing topContainer, so repeated calls stack up rows.
        if (lines.size() != 0) {
            for (PolicyLineBean.LinesBean line : lines) {
                PolicyTopLine topLine = new PolicyTopLine(getContext());
                topLine.setData(line);
                topContainer.addView(topLine);
            }
        }

        //签单成功
        if ("已签单".equals(orderDetailBean.getApplicationStatus())) {
            // The icon is only ever made visible here. An order with another status leaves the
            // icon's current visibility unchanged.
            successIcon.setVisibility(VISIBLE);
        }

        // getActions must not return null. An empty list leaves the action row and divider at
        // their layout-defined visibility.
        if (orderDetailBean.getActions().size() != 0) {
            OrderActionBean bean = orderDetailBean.getActions().get(0);
            // A null first action or an empty label leaves the action row and divider untouched.
            // Both are shown together, and only when there is a usable label.
            if (bean != null && !TextUtils.isEmpty(bean.getActionLabel())) {
                actionButton.setText(bean.getActionLabel());
                repurchaseAction.setVisibility(VISIBLE);
                divider.setVisibility(VISIBLE);
            }
        }
    }

}
