package app.adapter;

import android.view.View;

import app.verify.card.CardImageClickListener;

public class VertifyCardClickListener implements View.OnClickListener {

    /**
     * The Adapter.
     */
    public final VertifyCardAdapter adapter;

    /**
     * The Position.
     */
    public final int position;

    /**
     * Instantiates a new Vertify card click listener.
     *
     * @param adapter  the adapter
     * @param position the position
     */
    public VertifyCardClickListener(VertifyCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Does nothing without a listener. A set one must be a CardImageClickListener and receives the
     * tapped view with the position from bind time.
     */
    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            ((CardImageClickListener) adapter.listener).onItemClick(v, position);
    }
}
