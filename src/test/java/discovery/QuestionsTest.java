/*
 * Tests the insurance answers list and the question-commit page. openAnswers waits until the first
 * 20 answers are in the KnowledgeAdapter. items reads that adapter's list, and layout sizes the
 * recycler so its child count reflects the adapter. The answer cases call the refresh layout's own
 * load-more and refresh listeners, read by reflection, in place of gestures. The commit cases
 * check what the backend state recorded under knlFeedback, the empty-input toast and a refused
 * save.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalbevex.app.bean.AQBean;
import com.dalbevex.app.page.home.InsuranceAnswersPage;
import com.dalbevex.app.page.home.QuestionsCommitPage;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.adapter.KnowledgeAdapter;
import backend.Backend;

public class QuestionsTest extends TabTestBase {

    private InsuranceAnswersPage openAnswers() {
        start();
        activity.Goto(InsuranceAnswersPage.class, null);
        InsuranceAnswersPage page = (InsuranceAnswersPage) top();
        waitFor(() -> items(page).size() == 20);
        return page;
    }

    private static List<?> items(InsuranceAnswersPage page) {
        return ((KnowledgeAdapter) page.answersRecycler.getAdapter()).items;
    }

    private static void layout(InsuranceAnswersPage page) {
        // measure(0, 0) passes UNSPECIFIED specs. The layout call then fixes the recycler to a
        // 1080 × 1920 frame so rows are created.
        page.answersRecycler.measure(0, 0);
        page.answersRecycler.layout(0, 0, 1080, 1920);
    }

    @Test
    public void answersPageByTwentyAndLoadMoreAppends() throws Exception {
        InsuranceAnswersPage page = openAnswers();
        // The refresh layout keeps its load-more listener in a private field, so the test reads it
        // by reflection and calls it directly.
        OnLoadMoreListener more = (OnLoadMoreListener) field(page.refreshLayout, "mLoadMoreListener");
        more.onLoadMore(page.refreshLayout);
        waitFor(() -> items(page).size() == 40);
        more.onLoadMore(page.refreshLayout);
        // Pages hold 20 answers, so the three loads give 20, 40 and then 45. pageIndex ends at 3,
        // and index 44 is the 45th answer, titled 问题45.
        waitFor(() -> items(page).size() == 45);
        assertEquals(3, page.pageIndex);
        assertEquals("问题45", ((AQBean.KnowledgesBean) items(page).get(44)).getKnowledgeTitle());
    }

    @Test
    public void refreshToAnEmptyFirstPageLeavesAConsistentEmptyList() throws Exception {
        InsuranceAnswersPage page = openAnswers();
        layout(page);
        // A knowledge count of 0 makes the next first-page reply empty.
        backend.state.extra.put("knlCount", 0);
        ((OnRefreshListener) field(page.refreshLayout, "mRefreshListener")).onRefresh(page.refreshLayout);
        // pageIndex goes back to 1 as soon as the refresh starts, before any reply has arrived.
        assertEquals(1, page.pageIndex);
        // The sleep gives the reply time to arrive on its own thread, and idle then runs the
        // main-thread callbacks. Laying out again lets the recycler drop its old children, so an
        // empty list and zero children show that the adapter and the view agree.
        Thread.sleep(300);
        idle();
        layout(page);
        assertTrue(items(page).isEmpty());
        assertEquals(0, page.answersRecycler.getChildCount());
    }

    @Test
    public void anAnswerRowRoutes() {
        InsuranceAnswersPage page = openAnswers();
        clickRow(page.answersRecycler, 1);
        assertEquals("QuestionsCommitPage", topName());
    }

    private QuestionsCommitPage openCommit() {
        start();
        activity.Goto(QuestionsCommitPage.class, null);
        return (QuestionsCommitPage) top();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuestionIsSavedAndTheResultPageOpens() {
        QuestionsCommitPage page = openCommit();
        // The typed question is sent on commit. The backend state records it under knlFeedback,
        // and the result page opens.
        page.contentInput.setText("重疾险怎么买");
        click(page.commitButton);
        waitFor(() -> "ResultPage".equals(topName()));
        assertEquals(Arrays.asList("重疾险怎么买"), backend.state.extra.get("knlFeedback"));
    }

    @Test
    public void anEmptyQuestionOnlyToasts() {
        QuestionsCommitPage page = openCommit();
        // With no text the page only toasts. The null knlFeedback shows that nothing reached the
        // backend.
        click(page.commitButton);
        assertEquals("请输入您想了解的内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state.extra.get("knlFeedback"));
    }

    @Test
    public void aRefusedQuestionToastsAndStays() {
        QuestionsCommitPage page = openCommit();
        // The save is refused with a server message. The page shows that message, stays on top and
        // makes the commit button clickable again.
        backend.on(c -> Backend.fail("1", "内容不合规"), "loginpost_knl_save");
        page.contentInput.setText("x");
        click(page.commitButton);
        waitFor(() -> "内容不合规".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("QuestionsCommitPage", topName());
        assertEquals(true, page.commitButton.isClickable());
    }
}
