/*
 * Drives four dialog classes on the logged-in main screen and checks what each one shows and
 * reports. Answers from the yes/no and notice dialogs go into the shared answers list through a
 * method reference, so a test can compare the whole list as a string such as "[false]". begin
 * clears the two static showing flags before login, because static values outlive a single test
 * and a flag left set would change how the next advert or card dialog behaves. Waits go through
 * settle, which advances the main looper's clock so that delayed posts and animations run.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.MsgBean;
import com.dalbevex.app.bean.PopAdvertInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.CardViewDialog;
import app.dialog.NoticeDialog;
import app.dialog.OkCancelDialog;
import app.dialog.PopAdvertDialog;

/** Yes/no, notice, pop-up advert and to-do card dialogs. */
public class DialogsTest extends OrdersBase {
    /**
     * Receives each boolean a dialog reports. JUnit builds a new test object for every test
     * method, so the list starts empty each time.
     */
    final List<Boolean> answers = new ArrayList<>();

    @Before
    public void begin() {
        // Both flags are static, so they are reset here before login starts the activity and its
        // dialogs.
        PopAdvertDialog.sShowing = false;
        CardViewDialog.cardShowing = false;
        login();
    }

    @Test
    public void okCancelReportsTheAnswerAndCloses() {
        OkCancelDialog dialog = new OkCancelDialog(activity, "确定吗", answers::add);
        dialog.show();
        assertEquals("确定吗", ((TextView) dialog.findViewById(R.id.tvQuestion)).getText().toString());
        // Cancel must report false exactly once and also dismiss the dialog, which the two
        // assertions below check.
        click(dialog.findViewById(R.id.btnCancel));
        assertEquals("[false]", answers.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeShowsItsTextsAndConfirms() {
        NoticeDialog dialog = new NoticeDialog(activity, answers::add);
        // The texts are set as fields before show, and the views are read only after show.
        dialog.title = "注销账户";
        dialog.content = "注销后无法恢复";
        dialog.okLabel = "继续";
        dialog.show();
        assertEquals("注销账户", dialog.titleView.getText().toString());
        assertEquals("注销后无法恢复", dialog.contentView.getText().toString());
        assertEquals("继续", dialog.okView.getText().toString());
        click(dialog.okView);
        assertEquals("[true]", answers.toString());
    }

    @Test
    public void advertShowsCloseAfterTheZoomAndATapRoutesIt() {
        // The Home tab shows the stand-in's pop advert; another one waits until it is closed.
        settle(() -> ShadowDialog.getLatestDialog() instanceof PopAdvertDialog);
        // The Home tab's advert is the latest dialog. While it stays open, a second advert is
        // expected not to appear.
        PopAdvertDialog home = (PopAdvertDialog) ShadowDialog.getLatestDialog();
        PopAdvertInfoBean advert = new PopAdvertInfoBean();
        Attribute route = new Attribute();
        route.setCategory("home");
        route.setSubCategory("pop");
        route.setBusinessCode("Messages");
        advert.setAttribute(route);
        advert.setResourceUrl(backend.url("files/img.png"));
        PopAdvertDialog second = new PopAdvertDialog(activity, advert);
        second.show();
        idle();
        assertFalse(second.isShowing());
        assertEquals(View.INVISIBLE, home.closeButton.getVisibility());
        // idleFor moves the looper clock 1800 ms rather than waiting in real time. Before that the
        // close button is INVISIBLE, and after it the button is VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(View.VISIBLE, home.closeButton.getVisibility());
        click(home.closeButton);
        assertFalse(home.isShowing());
        // Once home is closed, a new advert shows. Tapping its image dismisses it and routes by
        // the attribute's business code "Messages" to MessageCenterPage.
        PopAdvertDialog dialog = new PopAdvertDialog(activity, advert);
        dialog.show();
        idle();
        click(dialog.advertImage);
        assertFalse(dialog.isShowing());
        settle(() -> "MessageCenterPage".equals(topName()));
    }

    @Test
    public void cardStackStepsToTheFirstCardAndAllOpensTheMessageCenter() {
        List<MsgBean> cards = new ArrayList<>();
        for (String code : new String[]{"order-pay", "policy-expire", "system-notice"}) {
            MsgBean m = new MsgBean();
            m.setPointCode(code);
            m.setTitle("待办 " + code);
            m.setContent("内容");
            cards.add(m);
        }
        CardViewDialog dialog = new CardViewDialog(activity, cards);
        dialog.show();
        // With three cards, the pager must settle on index 0 and the counter must read "1/3", with
        // reversed set. Only then does the all button get tapped.
        settle(() -> dialog.pager.getCurrentItem() == 0);
        settle(() -> "1/3".equals(dialog.pageIndexText.getText().toString()));
        assertTrue(dialog.reversed);
        click(dialog.allButton);
        assertFalse(dialog.isShowing());
        assertEquals("MessageCenterPage", topName());
    }
}
