package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.VertifyCardItemBean;

import lib.base.image.loader.ImageLoader;

import java.util.List;

/**
 * Shows each card bean as an image with a tip text; only the image takes taps.
 */
public class VertifyCardAdapter extends RecyclerView.Adapter {

    /**
     * The Context.
     */
    public Context context;

    /**
     * The Cards.
     */
    public List<VertifyCardItemBean> cards;


    /**
     * Instantiates a new Vertify card adapter.
     *
     * @param context the context
     * @param cards   the cards
     */
    public VertifyCardAdapter(Context context, List<VertifyCardItemBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * The interface Vertify card action listener.
     */
    public interface VertifyCardActionListener {
        void onItemClick(View view, int position);
    }

    /**
     * The Listener.
     */
    public VertifyCardActionListener listener;

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows inflate from the constructor's context, not the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_vertify_card, parent, false);

        return new VertifyCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VertifyCardViewHolder h = (VertifyCardViewHolder) holder;

        ImageView cardView = h.imageView;

        TextView title = h.titleView;

        VertifyCardItemBean info = cards.get(position);

        ImageLoader.getInstance().load(context, info.getIntrImgUrl(), 0, 0, cardView);

        String text = info.getTips();

        // Null or empty tips clear the title's text.
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        } else {
            title.setText("");
        }

        // The listener carries the position from bind time and does nothing until listener is set.
        cardView.setOnClickListener(new VertifyCardClickListener(this, position));
    }

    /**
     * The type Vertify card view holder.
     */
    public class VertifyCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView titleView;

        /**
         * Instantiates a new Vertify card view holder.
         *
         * @param itemView the item view
         */
        public VertifyCardViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.vertify_card_item_iv);

            titleView = itemView.findViewById(R.id.item_title);

        }
    }
}
