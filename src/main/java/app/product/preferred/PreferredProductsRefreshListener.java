/*
 * Handles pull-down refresh on the preferred products page. The refresh animation is told to
 * finish after 10 ms, and then the loads for insure-for data, insure types and products are
 * started in turn, so the spinner does not wait for any of them.
 */
package app.product.preferred;

import com.dalbevex.app.page.product.PreferredProductsPage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新事件
 *
 */
public class PreferredProductsRefreshListener implements OnRefreshListener {

    public final PreferredProductsPage page;

    public PreferredProductsRefreshListener(PreferredProductsPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(10);
        PreferredProductsPage.loadInsureFor(page);
        page.fetchInsureTypes();
        page.fetchProducts();
    }
}
