/*
 * Turns a pull-to-refresh on the discovery page into a call to the static
 * DiscoveryPage.refreshData.
 */
package app.page.main.listener;

import com.dalbevex.app.page.main.DiscoveryPage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class DiscoveryRefreshListener implements OnRefreshListener {

    public final DiscoveryPage page;

    public DiscoveryRefreshListener(DiscoveryPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The RefreshLayout argument is not used; refreshData receives only the page held here.
        DiscoveryPage.refreshData(page);
    }
}
