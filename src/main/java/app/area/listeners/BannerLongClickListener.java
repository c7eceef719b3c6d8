/*
 * Consumes every long press on a discovery banner by returning true.
 */
package app.area.listeners;

import android.view.View;

import com.dalbevex.app.area.ui.discovery.DiscoveryAutoBannerBar;

public class BannerLongClickListener implements View.OnLongClickListener {
    public final DiscoveryAutoBannerBar.BannerAdapter owner;

    public BannerLongClickListener(DiscoveryAutoBannerBar.BannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        DiscoveryAutoBannerBar.BannerAdapter owner = this.owner;
        DiscoveryAutoBannerBar.ItemLongClickListener listener = owner.itemLongClickListener;
        // Returning true marks the long press as handled, which also keeps the view from firing a
        // normal click when the press ends.
        return true;
    }
}
