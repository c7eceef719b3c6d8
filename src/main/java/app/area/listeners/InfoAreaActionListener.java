/*
 * Routes a tap on the discovery info area to the area's top info item through RouteDispatcher;
 * while no top info is set, taps do nothing.
 */
package app.area.listeners;

import android.view.View;

import app.router.auth.RouteDispatcher;
import com.dalbevex.app.area.ui.discovery.DiscoveryInfoArea;

public class InfoAreaActionListener implements View.OnClickListener {
    public final DiscoveryInfoArea area;

    public InfoAreaActionListener(DiscoveryInfoArea area) {
        this.area = area;
    }

    @Override
    public void onClick(View v) {
        if (this.area.topInfo != null) {
            RouteDispatcher.getInstance(this.area.getContext()).routeRequest(this.area.topInfo);
        }
    }
}
