package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.MsgBean;

public class MessageClickListener implements View.OnClickListener {


    /**
     * The Adapter.
     */
    public final MessageAdapter adapter;
    /**
     * The Message.
     */
    public final MsgBean message;
    /**
     * The Position.
     */
    public final int position;


    /**
     * Instantiates a new Message click listener.
     *
     * @param adapter  the adapter
     * @param message  the message
     * @param position the position
     */
    public MessageClickListener(MessageAdapter adapter, MsgBean message,int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    /**
     * MessageAdapter sets this only on rows without a route title. Does nothing without a
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(v, message, position);
    }
}
