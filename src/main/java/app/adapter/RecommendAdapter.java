/*
 * Displays recommended products, each with an image, title, description and premium, and attaches
 * a RecommendClickListener to every row. onCreateViewHolder stores the parent's Context in the
 * public context field. RecommendClickListener uses that field for its analytics event, so the
 * field is set only once a holder has been created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;

import lib.base.image.loader.ImageLoader;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    public Context context;
    public List<ElementBean> items;

    public RecommendAdapter(List<ElementBean> items) {
        this.items = items;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_product, parent, false);
        RecommendViewHolder viewHolder = new RecommendViewHolder(rootView);
        // The field is overwritten on every holder creation; all holders share the same parent, so
        // the value stays the same.
        context = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        ImageView icon = holder.icon;
        TextView title = holder.title;
        TextView content = holder.content;
        TextView price = holder.price;

        ElementBean element = items.get(position);
        ImageLoader.getInstance().load(icon.getContext(), element.getImageUrl(), 0, 0, 8, icon);
        title.setText(element.getTitle());
        // When there is no attribute, both texts are cleared so a recycled row does not show an
        // earlier product's description or price.
        if (element.getAttribute() != null) {
            content.setText(element.getAttribute().getDesc());
            price.setText(element.getAttribute().getPrem());
        } else {
            content.setText("");
            price.setText("");
        }
        // A fresh listener per bind ties the click to the element now bound to this row.
        holder.itemView.setOnClickListener(new RecommendClickListener(this, element));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView content;
        public TextView price;

        public RecommendViewHolder(View rootView) {
            super(rootView);
            this.icon = rootView.findViewById(R.id.icon);
            this.title = rootView.findViewById(R.id.title);
            this.content = rootView.findViewById(R.id.content);
            this.price = rootView.findViewById(R.id.price);
        }
    }
}
