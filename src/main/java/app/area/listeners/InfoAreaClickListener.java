/*
 * Click listener for the discovery info area; its handler takes no action and keeps no reference.
 */
package app.area.listeners;

import android.view.View;

import com.dalbevex.app.area.ui.discovery.DiscoveryInfoArea;

public class InfoAreaClickListener implements View.OnClickListener {
    public InfoAreaClickListener(DiscoveryInfoArea area) {
    }

    @Override
    public void onClick(View v) {

    }
}
