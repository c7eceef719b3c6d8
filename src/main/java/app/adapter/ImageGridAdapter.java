/*
 * Supplies a list adapter with one row per integer in images, each inflated from vc_item, full
 * width and one third of itemHeight tall. getView builds and sizes a row only when no recycled
 * view is passed in. It sets no image, and it returns a recycled view unchanged. getItem returns
 * the integer at the position, and getItemId returns the position itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.app.R;

import java.util.List;

/**
 * The type Image grid adapter.
 */
public class ImageGridAdapter extends BaseAdapter {

    public Context context;

    /**
     * The Images.
     */
    public List<Integer> images;

    /**
     * Rows get itemHeight / 3 using integer division; for example, 400 gives rows of 133.
     */
    public int itemHeight;

    /**
     * Instantiates a new Image grid adapter.
     *
     * @param source   the source
     * @param context  the context
     * @param distance the distance
     */
    public ImageGridAdapter(List<Integer> source, Context context, int distance) {

        images = source;

        this.context = context;

        itemHeight = distance;

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageViewHolder holder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vc_item, parent, false);

            // Inflating with the parent and attachToRoot false gives the view layout params from
            // that parent, which this cast expects to be AbsListView.LayoutParams. The null branch
            // covers a view that has none.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();

            if (layoutParams == null) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight / 3));
            } else {
                layoutParams.height = itemHeight / 3;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // The holder is stored as the view's tag, but a recycled view skips this whole block.
            holder = new ImageViewHolder();
            holder.imageItem = convertView.findViewById(R.id.image1);
            convertView.setTag(holder);

        }

        return convertView;
    }


    /**
     * The type Image view holder.
     */
    public class ImageViewHolder {

        private ImageView imageItem;

    }
}
