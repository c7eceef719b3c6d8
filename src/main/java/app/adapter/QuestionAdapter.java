package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;

import app.common.support.helper.StringResources;

import java.util.List;

/**
 * A simple {@link RecyclerView.Adapter} subclass.
 */
public class QuestionAdapter extends RecyclerView.Adapter {
    // Question item list.
    public List<ElementBean> items;

    /**
     * Constructor, receives an item list.
     * @param items Item list.
     */
    public QuestionAdapter(List<ElementBean> items) {
        // The list is stored, not copied, so later changes to it show only after the adapter is
        // notified.
        this.items = items;
    }

    /**
     * When RecyclerView needs a new ViewHolder for an item, it calls this method;
     * we load the layout and return the QuestionViewHolder instance.
     * @param parent ViewHolder parent.
     * @param viewType ViewHolder type.
     * @return ViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringResources.inflate(parent, R.layout.item_question, parent, false);
        return new QuestionViewHolder(v);
    }

    /**
     * Gets total item number.
     * @return Total item number.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds a question item to the specified position.
     * @param viewHolder ViewHolder instance.
     * @param position Item position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates QuestionViewHolder.
        QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
        TextView titleView = holder.titleView;
        ImageView iconView = holder.iconView;
        final ElementBean bean = items.get(position);

        titleView.setText(bean.getTitle());
        // update superscript images.
        if (bean.getSuperscript().equals("H")) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.hot_question);
        } else if (bean.getSuperscript().equals("N")) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.new_question);
        } else {
            // GONE is set explicitly because holders are recycled. An icon left visible from an
            // earlier hot or new item would otherwise stay shown.
            iconView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled view routes its current bean, not an
        // earlier one.
        holder.itemView.setOnClickListener(new ElementRouteClickListener(this, bean));
    }

    /**
     * RecyclerView item view holder.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        /**
         * Constructor.
         * @param itemView Item view instance.
         */
        public QuestionViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.question);
            iconView = itemView.findViewById(R.id.icon);
        }
    }
}
