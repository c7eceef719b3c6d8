/*
 * Lists knowledge questions in a RecyclerView, each row showing a title and an optional badge.
 * Binding picks the badge from the item's superscript and attaches a KnowledgeClickListener, which
 * routes the tapped item through RouteDispatcher.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AQBean;

import java.util.List;

public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.KnowledgeViewHolder> {

    /**
     * Held by reference; getItemCount reads its size live, so the owner must notify the adapter
     * after changing it.
     */
    public List<AQBean.KnowledgesBean> items;

    public KnowledgeAdapter(List<AQBean.KnowledgesBean> items) {
        this.items = items;
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        KnowledgeViewHolder viewHolder = new KnowledgeViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        TextView titleView = holder.titleView;
        ImageView iconView = holder.iconView;
        AQBean.KnowledgesBean item = items.get(position);
        titleView.setText(item.getKnowledgeTitle());
        // "H" shows the hot badge, "N" the new badge, and any other value hides the icon.
        // Visibility is set in every branch, so a recycled row never keeps an earlier badge.
        if (item.getSuperscript().equals("H")) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.hot_question);
        } else if (item.getSuperscript().equals("N")) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.new_question);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so the row always routes the item currently
        // bound to it.
        holder.itemView.setOnClickListener(new KnowledgeClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class KnowledgeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public KnowledgeViewHolder(View inflate) {
            super(inflate);
            titleView = inflate.findViewById(R.id.question);
            iconView = inflate.findViewById(R.id.icon);
        }
    }
}
