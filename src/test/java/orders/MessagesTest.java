package orders;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.page.message.BaseMessagesPage;
import com.dalbevex.app.page.message.MessageCenterPage;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.OkCancelDialog;
import backend.Backend;

/** Issue 9 jobs 4-5: message center tabs, paging, reading one message or all of a tab. */
public class MessagesTest extends OrdersBase {

    private MessageCenterPage center() {
        login();
        MessageCenterPage center = open("N://MessageCenter");
        settle(() -> center.pages.get(0).messages.size() == 10);
        return center;
    }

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
        settle(() -> remind.messages.size() == 12);
        assertEquals(true, field(remind.refreshLayout, "mFooterNoMoreData"));
    }

    @Test
    public void tappingAnUnreadRowMarksItRead() {
        BaseMessagesPage remind = center().pages.get(0);
        clickRow(remind.messageList, 0);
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
        clickRow(remind.messageList, 10);
        assertEquals("unread", remind.messages.get(10).getStatus());
        click(remind.messageList.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.bottom_div));
        settle(() -> "read".equals(remind.messages.get(10).getStatus()));
        settle(() -> "OrderCenterPage".equals(topName()));
        assertEquals("[app-system-notice]", routed.toString());
    }

    @Test
    public void markAllReadFromTheMenuAfterConfirming() {
        MessageCenterPage center = center();
        BaseMessagesPage notice = select(center, 1);
        assertEquals(2, notice.messages.size());
        click(center.topBar.rightIconView);
        click(center.popupMenu.popupWindow.getContentView().findViewById(R.id.item1));
        OkCancelDialog dialog = (OkCancelDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnOK));
        settle(() -> "read".equals(notice.messages.get(1).getStatus()));
        assertEquals("read", user.messages.get(13).getString("status"));
        assertEquals("unread", user.messages.get(0).getString("status"));
    }

    @Test
    public void emptyActivityTabShowsItsText() {
        BaseMessagesPage prompt = select(center(), 2);
        assertEquals(View.VISIBLE, prompt.noMessageView.getVisibility());
        assertEquals("暂时没有活动消息", prompt.noMessageView.messageText.getText().toString());
    }
}
