/*
 * Opens the points page by its router key and checks the summary, bubbles, activity rows and hot
 * exchange list against the backend user's points data. points logs in, navigates and waits for
 * two bubbles, so each test starts from the same loaded state. text and activityButton find views
 * by id, either under a root view or inside one row of itemContainer. Collecting a bubble, joining
 * an activity and closing the habit sheet are each checked both on screen and in the backend's
 * user record.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.CollectPointsView;
import com.dalbevex.app.page.points.MyPointsPage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** My points, collecting bubbles, joining activities, the habit sheet. */
public class PointsTest extends OrdersBase {

    private MyPointsPage points() {
        login();
        MyPointsPage page = open("N://MyPoints");
        // Two bubbles mark the draw points as loaded.
        settle(() -> page.collectPointView.pointItems.size() == 2);
        return page;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private View activityButton(MyPointsPage page, int row) {
        return page.itemContainer.getChildAt(row).findViewById(R.id.itemBtn);
    }

    @Test
    public void pageShowsSummaryBubblesActivitiesAndHotExchange() {
        MyPointsPage page = points();
        CollectPointsView v = page.collectPointView;
        // 15 to draw plus 100 spendable gives 115 receivable, and the earned-total text repeats
        // 115.
        assertEquals("15", text(v, R.id.tvDrawPoints));
        assertEquals("100", text(v, R.id.tvConsumablePoints));
        assertEquals("115", text(v, R.id.tvReceivablePoints));
        assertEquals(115, v.pointInfo.getReceivablePoints());
        assertEquals("累计获得115积分", page.earningPointsText.getText().toString());
        assertEquals(3, page.itemContainer.getChildCount());
        assertEquals("热门兑换", page.exchangeTitle.getText().toString());
        assertEquals(1, page.hotExchangeView.container.getChildCount());
        assertEquals("保温杯", text(page.hotExchangeView.container.getChildAt(0), R.id.firstTip1));
        // Loading the page must also leave the mall config in the page cache.
        assertNotNull(page.getCache().getAsObject("pointsMallConfig"));
    }

    @Test
    public void detailsRuleMallAndActivityLinksOpenTheirPages() {
        MyPointsPage page = points();
        List<String> opened = new ArrayList<>();
        // Each link must push a page other than the points page. That page is removed after its
        // name and url are recorded, so the next click starts from the points page again.
        for (View link : new View[]{page.detailsButton, page.collectPointView.findViewById(R.id.tvExchangeRule),
                page.collectPointView.findViewById(R.id.tvPointsElement), activityButton(page, 2)}) {
            click(link);
            settle(() -> top() != page);
            // OrderCenterPage has no url argument, so getString gives null and the entry reads
            // "OrderCenterPage null".
            opened.add(topName() + " " + top().getArguments().getString("url"));
            activity.getPageManager().remove(top().getClass());
        }
        assertEquals("[DemoWebPage https://www.example.com/points/detail, DemoWebPage https://www.example.com/points/rule, "
                + "DemoWebPage https://www.example.com/points/mall, OrderCenterPage null]", opened.toString());
    }

    @Test
    public void tappingABubbleCollectsItAndRefreshes() {
        MyPointsPage page = points();
        click(page.collectPointView.pointItems.get(0));
        // Collecting bubble 0 leaves one bubble and raises spendable points from 100 to 110, so
        // that bubble held 10.
        settle(() -> page.collectPointView.pointItems.size() == 1);
        settle(() -> "110".equals(text(page.collectPointView, R.id.tvConsumablePoints)));
        assertEquals(110, user.points);
    }

    @Test
    public void withoutDrawPointsTheEmptyStateShows() {
        // With the seeded flag set before login, the no-draw text shows and the points layout is
        // hidden.
        backend.state.user("13800000009").extra.put("orders.seeded", true);
        login();
        MyPointsPage page = open("N://MyPoints");
        settle(() -> page.collectPointView.pointInfo != null);
        assertEquals(View.VISIBLE, page.collectPointView.findViewById(R.id.tvNoDrawPoints).getVisibility());
        assertEquals(View.GONE, page.collectPointView.pointsLayout.getVisibility());
    }

    @Test
    public void joiningAnActivityRefreshesThePoints() {
        MyPointsPage page = points();
        // Joining the row 1 activity sets joined.A2, and after the refresh spendable points go
        // from 100 to 120.
        click(activityButton(page, 1));
        settle(() -> "120".equals(text(page.collectPointView, R.id.tvConsumablePoints)));
        assertEquals(true, user.extra.get("joined.A2"));
    }

    @Test
    public void habitRowOpensTheTagSheetAndClosingItRefreshes() {
        MyPointsPage page = points();
        click(activityButton(page, 0));
        // Tapping row 0 opens the habit tag popup.
        settle(() -> page.popup != null && page.popup.isShowing());
        ((List<?>) user.extra.get("bubbles")).clear();
        // Back closes the popup and returns true. The refresh that follows sees the emptied bubble
        // list, so the no-draw state shows.
        assertTrue(page.onBackPressed());
        settle(() -> page.collectPointView.findViewById(R.id.tvNoDrawPoints).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.collectPointView.pointsLayout.getVisibility());
    }
}
