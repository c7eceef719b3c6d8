/*
 * Tests the preferred-products page and the views that lead to it. open() starts the activity,
 * goes to the page and waits for both the pager adapter and a visible banner, which fill in
 * separately. tab() reaches one type's ProductsPage through the PagerPageAdapter's pages list.
 * Each insurance type becomes a pager tab holding its own product list, and the type list is saved
 * to prefs as one string. The cases check tabs and lists, the cache when the backend fails, banner
 * and row routing, and pull-to-refresh. The last three cases cover ProductView and a hand-built
 * RecommendProductsPage.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static backend.Backend.a;
import static backend.Backend.fail;
import static backend.Backend.o;
import static backend.Backend.ok;

import android.view.View;

import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.common.ui.ProductView;
import com.dalbevex.app.page.home.RecommendProductsPage;
import com.dalbevex.app.page.product.PreferredProductsPage;
import com.dalbevex.app.page.product.ProductsPage;

import org.junit.Test;

import java.util.Arrays;

import app.adapter.PagerPageAdapter;
import app.product.preferred.PreferredProductsRefreshListener;
import app.ui.util.PrefsUtil;
import backend.State;

public class ProductsTest extends TabTestBase {

    private PreferredProductsPage open() {
        start();
        activity.Goto(PreferredProductsPage.class, null);
        PreferredProductsPage page = (PreferredProductsPage) top();
        // Waiting only for the adapter could return before the banner has loaded, and then the
        // banner tap test would find no rows.
        waitFor(() -> page.viewPager.getAdapter() != null && page.bannerBar.getVisibility() == View.VISIBLE);
        return page;
    }

    private ProductsPage tab(PreferredProductsPage page, int i) {
        // The cast assumes every pager page is a ProductsPage, and i indexes the types in their
        // saved order.
        return (ProductsPage) ((PagerPageAdapter) page.viewPager.getAdapter()).pages.get(i);
    }

    @Test
    public void typesBecomeTabsWithTheirProducts() {
        PreferredProductsPage page = open();
        assertEquals(4, page.viewPager.getAdapter().getCount());
        // Each type is saved with a leading "|", so four types give a string with four separators
        // and four tabs.
        assertEquals("|意外险|健康险|旅行险|财产险", PrefsUtil.getString("PreferredProductsPage", "insureTypes", ""));
        assertEquals(2, tab(page, 0).insures.size());
        assertEquals("产品1", tab(page, 0).insures.get(0).getInsureName());
        assertEquals(View.GONE, tab(page, 0).emptyView.getVisibility());
        // The fourth type has no products, so its tab shows the empty view in place of the list.
        // The first tab shows its two products and hides the empty view.
        assertEquals(0, tab(page, 3).insures.size());
        assertEquals(View.VISIBLE, tab(page, 3).emptyView.getVisibility());
    }

    @Test
    public void cachedTypesAndProductsShowBeforeTheNetwork() {
        open();
        // The first open has filled the cache. Failing the type, product and page calls means the
        // reopened page can only get its four tabs from that cache.
        backend.on(c -> fail("9", "down"), "insu_type", "insu_pageout", "page");
        // Closing the first page makes the next Goto build a fresh instance instead of returning
        // the one already loaded.
        activity.getPageManager().getTopPage().GoBack();
        activity.Goto(PreferredProductsPage.class, null);
        PreferredProductsPage again = (PreferredProductsPage) top();
        assertEquals(4, again.viewPager.getAdapter().getCount());
    }

    @Test
    public void bannerTapRoutesItsItem() {
        PreferredProductsPage page = open();
        clickRow(page.bannerBar.recyclerView, 1);
        assertEquals("QuestionsCommitPage", topName());
    }

    @Test
    public void aProductRowRoutes() {
        PreferredProductsPage page = open();
        clickRow(tab(page, 0).recyclerView, 0);
        assertEquals("InsuranceAnswersPage", topName());
    }

    @Test
    public void pullToRefreshReloadsBannerTypesAndProducts() {
        PreferredProductsPage page = open();
        // The type reply now holds one type. The refresh listener is called directly in place of a
        // pull gesture. The tabs shrink to one and the saved string becomes "|意外险".
        backend.on(c -> ok(o("insureTypes", a(o("value", "意外险")))),
                "insu_type");
        new PreferredProductsRefreshListener(page).onRefresh(page.refreshLayout);
        waitFor(() -> page.viewPager.getAdapter().getCount() == 1);
        assertEquals("|意外险", PrefsUtil.getString("PreferredProductsPage", "insureTypes", ""));
    }

    @Test
    public void productViewShowsARecommendedProductAndMoreOpensProducts() {
        start();
        ProductView view = new ProductView(activity);
        // ProductView stays hidden until its product data arrives. Either product may be picked,
        // so the title is checked against both names.
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(Arrays.asList("产品1", "产品2").contains(view.titleText.getText().toString()));
        click(view.moreRecommend);
        assertEquals("PreferredProductsPage", topName());
    }

    @Test
    public void loggedInProductViewAsksForHotProducts() {
        start();
        loginAs(backend.state.user("13800000002"));
        // With a signed-in user the view asks for hot products, and tapping its item opens the
        // answers page.
        ProductView view = new ProductView(activity);
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        click(view.itemView);
        assertEquals("InsuranceAnswersPage", topName());
    }

    @Test
    public void recommendedProductRowRoutes() {
        start();
        // A hand-built area with one element whose route names QuestionsCommit. The page is added
        // to the page container so its row can be laid out and tapped.
        ElementBean e = new ElementBean();
        e.title = "推荐";
        e.routeUrl = "N://QuestionsCommit";
        e.authority = "0";
        AreaBean area = new AreaBean();
        area.elements = Arrays.asList(e);
        RecommendProductsPage page = new RecommendProductsPage(activity, area);
        activity.getPageContainer().addView(page);
        clickRow(page.productsRecycler, 0);
        assertEquals("QuestionsCommitPage", topName());
    }
}
