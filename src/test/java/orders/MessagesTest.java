/*
 * Opens the message center through its router key and checks its three tabs against the backend's
 * per-user message list. center logs in, navigates and waits until tab 0 holds a first page of 10.
 * select moves the view pager and waits for that tab's loaded flag, because a tab fetches only
 * after it is selected. Load-more is started by pulling the refresh layout's private listener out
 * by reflection. Read state is checked both on screen and in user.messages, so a server-side
 * change is proven too.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.page.message.BaseMessagesPage;
import com.dalbevex.app.page.message.MessageCenterPage;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.OkCancelDialog;
import app.net.api.ApiClient;
import backend.Backend;

/** Message center tabs, paging, reading one message or all of a tab. */
public class MessagesTest extends OrdersBase {

    private MessageCenterPage center() {
        login();
        MessageCenterPage center = open("N://MessageCenter");
        // A full page of 10 means load-more can still fetch more.
        settle(() -> center.pages.get(0).messages.size() == 10);
        return center;
    }

    /**
     * Callers must go through this before reading any tab other than 0, since only selection makes
     * a tab load.
     */
    private BaseMessagesPage select(MessageCenterPage center, int tab) {
        center.viewPager.setCurrentItem(tab);
        BaseMessagesPage page = center.pages.get(tab);
        settle(() -> page.loaded);
        return page;
    }

    @Test
    public void remindersPageByTenUntilAShortPage() throws Exception {
        BaseMessagesPage remind = center().pages.get(0);
        ((OnLoadMoreListener) field(remind.refreshLayout, "mLoadMoreListener")).onLoadMore(remind.refreshLayout);
        // 12 is the first page of 10 plus 2 from the second. A second page shorter than 10 sets
        // the footer's no-more-data flag.
        settle(() -> remind.messages.size() == 12);
        assertEquals(true, field(remind.refreshLayout, "mFooterNoMoreData"));
    }

    @Test
    public void tappingAnUnreadRowMarksItRead() {
        BaseMessagesPage remind = center().pages.get(0);
        clickRow(remind.messageList, 0);
        // Only the tapped row changes. Backend entry 0 becomes read while entry 1 stays unread.
        settle(() -> "read".equals(remind.messages.get(0).getStatus()));
        assertEquals("read", user.messages.get(0).getString("status"));
        assertEquals("unread", user.messages.get(1).getString("status"));
    }

    @Test
    public void routeBarRoutesTheMessageAndMarksItRead() throws Exception {
        BaseMessagesPage remind = center().pages.get(0);
        ((OnLoadMoreListener) field(remind.refreshLayout, "mLoadMoreListener")).onLoadMore(remind.refreshLayout);
        settle(() -> remind.messages.size() == 12);
        List<String> routed = new ArrayList<>();
        backend.on(c -> {
            routed.add(c.str("clientAndPointCode"));
            return Backend.ok(Backend.o("authFlag", "", "route", Backend.o("routeTitle", "", "routeUrl", "N://OrderCenter"), "authNodes", Backend.a()));
        }, "loginpost_route");
        // Tapping the body of row 10 leaves it unread. Only its bottom_div route bar marks it read
        // and routes it, as the assertions that follow show.
        clickRow(remind.messageList, 10);
        assertEquals("unread", remind.messages.get(10).getStatus());
        click(remind.messageList.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.bottom_div));
        settle(() -> "read".equals(remind.messages.get(10).getStatus()));
        settle(() -> "OrderCenterPage".equals(topName()));
        // Row 10 is the first item of the second page, and the route request carries its point
        // code.
        assertEquals("[app-system-notice]", routed.toString());
    }

    /** The top bar's sizes scale with the screen width alone: its 144 of 1080 design px at any density. */
    @Test
    public void topBarHeightFollowsTheScreenWidth() {
        View bar = center().topBar.findViewById(R.id.top_bar_common);
        // Worked example: a screen 1080 px wide gives a 144 px bar and one 720 px wide gives 96
        // px, whatever the density.
        assertEquals(Math.round(activity.getResources().getDisplayMetrics().widthPixels * 144 / 1080f), bar.getHeight());
    }

    @Test
    public void markAllReadFromTheMenuAfterConfirming() {
        MessageCenterPage center = center();
        BaseMessagesPage notice = select(center, 1);
        // Tab 1 holds two messages. Marking all of them read must reach backend entry 13 and leave
        // entry 0, from tab 0, unread.
        assertEquals(2, notice.messages.size());
        View menu = center.topBar.rightIconView;
        // The menu icon must be shown and laid out with a nonzero size before it is clicked.
        assertTrue(menu.isShown() && menu.getWidth() > 0 && menu.getHeight() > 0);
        click(menu);
        assertTrue(center.popupMenu.isShowing());
        click(center.popupMenu.popupWindow.getContentView().findViewById(R.id.item1));
        // item1 opens a confirmation, and nothing is marked read until OK is pressed.
        OkCancelDialog dialog = (OkCancelDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnOK));
        settle(() -> "read".equals(notice.messages.get(1).getStatus()));
        assertEquals("read", user.messages.get(13).getString("status"));
        assertEquals("unread", user.messages.get(0).getString("status"));
    }

    /** Sees the events the pages post on the app's bus (HomePage refreshes on REFRESH). */
    public static class Bus {
        /**
         * Event types, in the order they arrive.
         */
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(EventBean e) {
            types.add(e.getType());
        }
    }

    @Test
    public void networkErrorRetryRefreshesTheTabAndTellsHome() {
        MessageCenterPage center = center();
        // Points the client at an unreachable base URL, so that tab 1's first load fails and the
        // error view appears.
        ApiClient.getInstance().setBaseUrl("http://127.0.0.1:1/gateway");
        center.viewPager.setCurrentItem(1);
        BaseMessagesPage notice = center.pages.get(1);
        settle(() -> notice.networkErrorView.getVisibility() == View.VISIBLE);
        // The real backend URL is restored before the retry so that the reload can succeed.
        ApiClient.getInstance().setBaseUrl(backend.baseUrl());
        Bus bus = new Bus();
        // The bus is registered only around the reload, so events from the first load are not
        // counted. The finally block unregisters it even if settle times out.
        EventBus.getDefault().register(bus);
        try {
            notice.networkErrorView.reloadListener.onReload();
            settle(() -> notice.messages.size() == 2);
        } finally {
            EventBus.getDefault().unregister(bus);
        }
        assertEquals(View.GONE, notice.networkErrorView.getVisibility());
        // The retry must post exactly one event, REFRESH.
        assertEquals("[REFRESH]", bus.types.toString());
    }

    @Test
    public void emptyActivityTabShowsItsText() {
        BaseMessagesPage prompt = select(center(), 2);
        // Tab 2 has no messages for this user, so noMessageView shows that tab's own text.
        assertEquals(View.VISIBLE, prompt.noMessageView.getVisibility());
        assertEquals("暂时没有活动消息", prompt.noMessageView.messageText.getText().toString());
    }
}
