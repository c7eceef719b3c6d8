/*
 * Forwards each load-more gesture on the discovery page to the page's info area.
 */
package app.page.main.listener;

import com.dalbevex.app.page.main.DiscoveryPage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class DiscoveryLoadMoreListener implements OnLoadMoreListener {

    public final DiscoveryPage page;

    public DiscoveryLoadMoreListener(DiscoveryPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The RefreshLayout that raised the event is passed on unchanged, so infoArea works with
        // the same layout.
        page.infoArea.loadMore(refreshLayout);
    }
}
