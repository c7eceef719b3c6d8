/*
 * Feeds a list of ShareItem entries into an AdapterView, one row per item showing its icon and
 * name.
 */
package app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.djcore.R;

import app.share.model.ShareItem;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    public List<ShareItem> items;
    public Context context;

    public ShareAdapter(List<ShareItem> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads items directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Always 0, whatever the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        // Inflates a new row only when there is no recycled view; the holder cached in the tag
        // saves the findViewById lookups on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.share_item_bmshare_layout, parent, false);
            holder.icon = view.findViewById(R.id.share_iv_share);
            holder.label = view.findViewById(R.id.share_txt_share);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Both fields are rebound every time, since a recycled row still shows its previous item.
        holder.icon.setImageResource(items.get(position).iconRes);
        holder.label.setText(items.get(position).name);
        return view;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
