package app.page.main.listener;

import com.dalbevex.app.page.main.DiscoveryPage;

import d.m.a.a.b.i;
import d.m.a.a.f.b_2;

/**
 * Load-more callback that hands paging, together with the layout that fired it, to the page's info
 * area.
 */
public class DiscoveryLoadMoreListener implements b_2 {

    public final DiscoveryPage page;

    public DiscoveryLoadMoreListener(DiscoveryPage page) {
        this.page = page;
    }

    @Override
    public void b(i refreshLayout) {
        page.infoArea.loadMore(refreshLayout);
    }
}
