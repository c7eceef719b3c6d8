package app.product.preferred;

import com.dalbevex.app.page.product.PreferredProductsPage;

import d.m.a.a.b.i;
import d.m.a.a.f.d_2;

/**
 * 下拉刷新事件
 *
 */
public class PreferredProductsRefreshListener implements d_2 {

    public final PreferredProductsPage page;

    public PreferredProductsRefreshListener(PreferredProductsPage page) {
        this.page = page;
    }

    /**
     * Runs on pull-down and issues three reloads in this order: insure, insure types, products.
     */
    @Override
    public void a(i refreshLayout) {
        refreshLayout.b(10);
        PreferredProductsPage.reloadInsure(page);
        page.fetchInsureTypes();
        page.fetchProducts();
    }
}
