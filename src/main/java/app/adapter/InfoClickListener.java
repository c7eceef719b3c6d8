/*
 * Handles a tap on an info row. It logs a "discover_Info" event with the item's title through
 * Baidu StatService, then routes that InfoBean via RouteDispatcher, using the context of the
 * InfoAreaCallback's area.
 */
package app.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;

import app.area.listeners.InfoAreaCallback;
import app.router.auth.RouteDispatcher;

public class InfoClickListener implements View.OnClickListener {

    /**
     * The Adapter.
     */
    public final InfoAdapter adapter;
    /**
     * The Position.
     */
    public final int position;


    /**
     * Instantiates a new Info click listener.
     *
     * @param adapter  the adapter
     * @param position the position
     */
    public InfoClickListener(InfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    //统计点击并路由到资讯
    @Override
    public void onClick(View v) {
        // Skips the tap when no listener is set, or when the list has shrunk below the bound
        // position.
        if (adapter.listener != null && position < adapter.infos.size()) {
            // Any exception from logging or routing is caught and ignored, including a
            // ClassCastException when the listener is not an InfoAreaCallback.
            try {
                StatService.onEvent(adapter.context, "discover_Info", adapter.infos.get(position).getInfoTitle());
                RouteDispatcher.getInstance(((InfoAreaCallback) adapter.listener).area.getContext())
                        .routeRequest(adapter.infos.get(position));
            } catch (Exception e) {


            }


        }


    }
}
