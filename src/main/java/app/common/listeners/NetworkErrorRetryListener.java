/*
 * Forwards a tap on the network error view's retry control to its reload listener, if one is set;
 * otherwise the tap does nothing.
 */
package app.common.listeners;

import android.view.View;

import com.dalbevex.app.common.ui.NetworkErrorView;

public class NetworkErrorRetryListener implements View.OnClickListener {
    public final NetworkErrorView view;

    public NetworkErrorRetryListener(NetworkErrorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NetworkErrorView.OnReloadListener listener = this.view.reloadListener;
        if (listener != null) {
            listener.onReload();
        }
    }
}
