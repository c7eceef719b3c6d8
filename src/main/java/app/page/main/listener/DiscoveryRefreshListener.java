package app.page.main.listener;

import com.dalbevex.app.page.main.DiscoveryPage;

import d.m.a.a.b.i;
import d.m.a.a.f.d_2;

/**
 * Pull-to-refresh callback for the discovery page; each refresh reloads its data through
 * DiscoveryPage.refreshData.
 */
public class DiscoveryRefreshListener implements d_2 {

    public final DiscoveryPage page;

    public DiscoveryRefreshListener(DiscoveryPage page) {
        this.page = page;
    }

    @Override
    public void a(i refreshLayout) {
        DiscoveryPage.refreshData(page);
    }
}
