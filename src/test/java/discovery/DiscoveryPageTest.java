/*
 * Opens MainPage's second tab on the discovery page and checks its banner and paged info feed
 * against the backend's data. Loading more and refreshing are started by calling the refresh
 * layout's listeners, read with field, rather than by gestures. The results are then read from its
 * private flags mEnableLoadMore and mFooterNoMoreData. openTab returns only after the banner
 * adapter and the top info exist, so every test that uses it starts from loaded data.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.dalbevex.app.area.ui.discovery.DiscoveryAutoBannerBar;
import com.dalbevex.app.area.ui.discovery.DiscoveryInfoArea;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.main.DiscoveryPage;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

public class DiscoveryPageTest extends TabTestBase {

    private DiscoveryPage openTab() {
        MainPage main = start();
        MainPage.showSecondTab(main);
        DiscoveryPage page = (DiscoveryPage) main.discoveryPage;
        waitFor(() -> page.banner.autoBannerBar.adapter != null && page.infoArea.topInfo != null);
        return page;
    }

    /**
     * Calls the load-more listener held in the layout's mLoadMoreListener, as a scroll to the end
     * would.
     */
    private static void more(DiscoveryPage page) throws Exception {
        ((OnLoadMoreListener) field(page.refreshLayout, "mLoadMoreListener")).onLoadMore(page.refreshLayout);
    }

    @Test
    public void bannerShowsDiscoveryAreaAndTapRoutes() {
        DiscoveryPage page = openTab();
        DiscoveryAutoBannerBar bar = page.banner.autoBannerBar;
        waitFor(() -> page.dataLoaded);
        // Three banner items; the loaded page is also written to the activity cache under
        // "DiscoveryPageView".
        assertEquals(3, bar.adapter.getItemCount());
        assertNotNull(activity.getCache().getAsObject("DiscoveryPageView"));
        // Measures and lays the banner out at 1080×500 so the holder at position 0 exists to
        // click.
        bar.recyclerView.measure(0, 0);
        bar.recyclerView.layout(0, 0, 1080, 500);
        click(bar.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("PreferredProductsPage", topName());
    }

    @Test
    public void bannerAutoplaysEveryFourSecondsAndWraps() {
        DiscoveryAutoBannerBar bar = openTab().banner.autoBannerBar;
        waitFor(() -> bar.itemCount == 3);
        // Each 4000 ms step advances one item; with 3 items the third step wraps from 2 back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            assertEquals(expected, bar.currentPosition);
        }
    }

    /** On the start's screen size every loaded row scrolls into view. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void infoFeedPagesByFiveUntilAShortPage() throws Exception {
        DiscoveryPage page = openTab();
        DiscoveryInfoArea area = page.infoArea;
        // The first page brings five entries: one top info plus 4 rows in the list.
        assertEquals("资讯1", area.topInfo.getInfoTitle());
        assertEquals(4, area.infos.size());
        more(page);
        // A full second page adds 5 rows (4 to 9), so no-more-data stays off.
        waitFor(() -> area.infos.size() == 9);
        assertFalse((Boolean) field(page.refreshLayout, "mFooterNoMoreData"));
        more(page);
        // The third page adds only 2 rows (9 to 11); a page shorter than five turns no-more-data
        // on.
        waitFor(() -> area.infos.size() == 11);
        assertTrue((Boolean) field(page.refreshLayout, "mFooterNoMoreData"));
        // After three loads area.page is 4, one past the last page fetched; the refresh test shows
        // 2 after one load.
        assertEquals(4, area.page);
        // Scrolls to the bottom, then maps the 11th row's bounds into the scroll view's
        // coordinates to check that it lies fully inside the visible window.
        page.scrollView.scrollTo(0, page.scrollView.getChildAt(0).getHeight());
        View last = area.infoList.getLayoutManager().findViewByPosition(10);
        Rect r = new Rect(0, 0, last.getWidth(), last.getHeight());
        page.scrollView.offsetDescendantRectToMyCoords(last, r);
        assertTrue(r.height() > 0 && r.top >= page.scrollView.getScrollY() && r.bottom <= page.scrollView.getScrollY() + page.scrollView.getHeight());
    }

    @Test
    public void refreshTurnsLoadMoreBackOnAndReplacesTheList() throws Exception {
        DiscoveryPage page = openTab();
        DiscoveryInfoArea area = page.infoArea;
        more(page);
        waitFor(() -> area.infos.size() == 9);
        ((OnRefreshListener) field(page.refreshLayout, "mRefreshListener")).onRefresh(page.refreshLayout);
        // Load more is switched off as soon as the refresh starts, before the new data arrives.
        assertFalse((Boolean) field(page.refreshLayout, "mEnableLoadMore"));
        waitFor(() -> area.infos.size() == 4);
        // Reading the flag may throw; the lambda then answers false, so the wait goes on until
        // load more is back on.
        waitFor(() -> {
            try {
                return (Boolean) field(page.refreshLayout, "mEnableLoadMore");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, area.page);
    }

    @Test
    public void emptyFirstPageKeepsLoadMoreOff() throws Exception {
        // The backend returns no infos, so the first page is empty.
        backend.state.extra.put("infoCount", 0);
        // The tab is not opened; the refresh listener is called directly and the test waits for
        // dataLoaded instead.
        DiscoveryPage page = (DiscoveryPage) start().discoveryPage;
        ((OnRefreshListener) field(page.refreshLayout, "mRefreshListener")).onRefresh(page.refreshLayout);
        waitFor(() -> page.dataLoaded);
        idle();
        // With an empty first page, load more stays off and no top info is set.
        assertFalse((Boolean) field(page.refreshLayout, "mEnableLoadMore"));
        assertEquals(null, page.infoArea.topInfo);
    }

    @Test
    public void tappingAnInfoRowRoutesIt() {
        DiscoveryPage page = openTab();
        List<?> infos = page.infoArea.infos;
        assertEquals(4, infos.size());
        // Row 0 routes to InsuranceAnswersPage, which is then on top.
        clickRow(page.infoArea.infoList, 0);
        assertEquals("InsuranceAnswersPage", topName());
    }
}
