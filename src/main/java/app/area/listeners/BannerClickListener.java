/*
 * Forwards a tap on a discovery banner to the adapter's item click listener, passing the banner's
 * current position at tap time rather than a fixed one.
 */
package app.area.listeners;

import android.view.View;

import com.dalbevex.app.area.ui.discovery.DiscoveryAutoBannerBar;

public class BannerClickListener implements View.OnClickListener {
    public final DiscoveryAutoBannerBar.BannerAdapter owner;

    public BannerClickListener(DiscoveryAutoBannerBar.BannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            int index = owner.banner.currentPosition;
            owner.itemClickListener.onItemClick(index);
        }
    }
}
