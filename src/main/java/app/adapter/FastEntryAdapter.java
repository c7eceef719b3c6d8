/*
 * Shows each element of items as a recycler cell with an icon and a title, where tapping the cell
 * routes that element. onCreateViewHolder inflates the cell layout and the holder finds its two
 * views once. onBindViewHolder then fills them from the element at each position. Items are looked
 * up by position on every bind, so the list must not change without the adapter being notified.
 */
package app.adapter;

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

/**
 * One cell per element (icon and title); a tap routes the element.
 */
public class FastEntryAdapter extends RecyclerView.Adapter<FastEntryAdapter.EntryViewHolder> {

    public List<ElementBean> items;

    public FastEntryAdapter(List<ElementBean> items) {
        this.items = items;
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent so the cell gets the parent's layout params, but with attachToRoot
        // false, because RecyclerView attaches the view itself.
        return new EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        ElementBean element = items.get(position);
        ImageLoader.getInstance().load(holder.icon.getContext(), element.getImageUrl(), 0, 0, holder.icon);
        holder.title.setText(element.getTitle());
        // A new listener is set on every bind, so a recycled cell always routes the element it
        // currently shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new ElementRouteClickListener(null, element));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public EntryViewHolder(View rootView) {
            super(rootView);
            icon = rootView.findViewById(R.id.icon);
            title = rootView.findViewById(R.id.title);
        }
    }
}
