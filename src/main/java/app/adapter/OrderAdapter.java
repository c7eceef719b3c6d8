/*
 * Shows OrderBean entries in one row layout, filling text fields and up to two action buttons per
 * order. Taps on the details button, body and title go through OrderItemClickListener to the
 * optional OrderClickCallback. The first and second actions get FirstActionClickListener and
 * SecondActionClickListener, which route the chosen action. Button visibility is set again on
 * every bind because holders are reused across orders.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.OrderActionBean;
import com.dalbevex.app.bean.OrderBean;

import java.util.List;

import app.common.support.helper.StringResources;

/**
 * 订单列表Adapter
 */

public class OrderAdapter extends RecyclerView.Adapter{

    /** OrderItemClickListener hands each row tap to this listener. */
    public interface OrderClickCallback{
        void onItemClick(View itemView, OrderBean data, int position);
    }

    /**
     * Set by the owner to receive row taps; it stays null until then.
     */
    public OrderClickCallback listener = null;

    public List<OrderBean> orders;

    public OrderAdapter(List<OrderBean> os) {
        orders = os;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        View view = StringResources.inflate(parent, R.layout.item_order_view, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder h = (OrderViewHolder)holder;
        // Any exception while binding is printed and swallowed, leaving the row filled only up to
        // the failing step.
        try {
            TextView title = h.planName;
            TextView policyNumber = h.policyNoView;
            TextView createDate = h.dateView;
            TextView people = h.personView;
            TextView price = h.priceView;
            OrderBean order = orders.get(position);

            // The details button shows the order's application status text.
            h.getDetailsButton().setText(order.getApplicationStatus());

            // One listener instance serves all three tap targets and carries the position captured
            // at bind time.
            OrderItemClickListener orderItemClickListener = new OrderItemClickListener(this, order, position);
            h.getDetailsButton().setOnClickListener(orderItemClickListener);
            h.mainBody.setOnClickListener(orderItemClickListener);
            title.setOnClickListener(orderItemClickListener);
            title.setText(order.getPlanName());
            // A null application number prints as an empty suffix after the label.
            policyNumber.setText("投保单号：" + (order.getApplicationNo() != null ? order.getApplicationNo() : ""));
            createDate.setText("投保日期：" + order.getApplyTime());
            people.setText("投 保 人：" + order.getPolicyHolder());
            price.setText("¥" + order.getPremium());

            // Signed orders show the success icon and hide the right button. The action block
            // below makes it visible again whenever the order has actions, so a signed order with
            // one action still shows that action.
            if("已签单".equals(order.getApplicationStatus())){
                h.getSuccessIcon().setVisibility(View.VISIBLE);
                h.rightButton.setVisibility(View.GONE);
            }else {
                h.getSuccessIcon().setVisibility(View.GONE);
            }

            // Actions fill the right button first and then the left. With exactly one action the
            // left button is hidden, and with none both are hidden, so recycled holders lose stale
            // buttons.
            if(order.getActions() != null && order.getActions().size() > 0){
                List<OrderActionBean> actions = order.getActions();
                h.rightButton.setText(actions.get(0).getActionLabel());
                h.rightButton.setVisibility(View.VISIBLE);
                h.rightButton.setOnClickListener(new FirstActionClickListener(this, (OrderViewHolder)holder, actions));

                if(actions.size() > 1){

                    h.leftButton.setText(actions.get(1).getActionLabel());
                    h.leftButton.setVisibility(View.VISIBLE);
                    h.leftButton.setOnClickListener(new SecondActionClickListener(this, (OrderViewHolder)holder, actions));
                } else {
                    h.leftButton.setVisibility(View.GONE);
                }
            }else {

                h.rightButton.setVisibility(View.GONE);
                h.leftButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * 订单视图
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup mainBody;
        public TextView planName;
        public TextView detailsButton;
        public TextView priceView;
        public TextView policyNoView;
        public TextView dateView;
        public TextView personView;
        public ImageView successIcon;

        public TextView leftButton;
        public TextView rightButton;

        public TextView getDetailsButton() {
            return detailsButton;
        }

        public ImageView getSuccessIcon() {
            return successIcon;
        }

        /**
         * Views are looked up once per holder; an id missing from item_order_view leaves its field
         * null, and the first use of it throws into the catch in onBindViewHolder.
         */
        public OrderViewHolder(View rootView) {

            super(rootView);
            planName = rootView.findViewById(R.id.tvTitle);
            detailsButton = rootView.findViewById(R.id.btnToDetails);//查看详情按钮
            priceView = rootView.findViewById(R.id.tvPrice);//价格
            policyNoView = rootView.findViewById(R.id.tvPolicyNo);//保单编号
            dateView = rootView.findViewById(R.id.tvDate);//投保日期
            personView = rootView.findViewById(R.id.tvPerson);//投保人
            successIcon = rootView.findViewById(R.id.ivSuccess);//已签单图标

            leftButton = rootView.findViewById(R.id.btnLeft);//第二个操作按钮
            rightButton = rootView.findViewById(R.id.btnRight);//第一个操作按钮
            mainBody = rootView.findViewById(R.id.mainBody);

        }

    }

}
