/*
 * Implements the info adapter's action listener interface and keeps the discovery info area it was
 * built for.
 */
package app.area.listeners;

import app.adapter.InfoAdapter;
import com.dalbevex.app.area.ui.discovery.DiscoveryInfoArea;

public class InfoAreaCallback implements InfoAdapter.InfoActionListener {
    public final DiscoveryInfoArea area;

    public InfoAreaCallback(DiscoveryInfoArea area) {
        this.area = area;
    }
}
