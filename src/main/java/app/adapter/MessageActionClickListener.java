package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.MsgBean;

import app.router.auth.RouteDispatcher;

public class MessageActionClickListener implements View.OnClickListener {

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
     * Instantiates a new Message action click listener.
     *
     * @param adapter  the adapter
     * @param message  the message
     * @param position the position
     */
    public MessageActionClickListener(MessageAdapter adapter, MsgBean message,int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    /**
     * Routes the message first, whether or not a listener is set. Then a set listener, a
     * MessageItemListener, also gets the click.
     */
    @Override
    public void onClick(View v) {
        RouteDispatcher.getInstance(v.getContext()).handleMessage(message);
        if (adapter.listener != null)
            adapter.listener.onItemClick(v, message, position);
    }
}
