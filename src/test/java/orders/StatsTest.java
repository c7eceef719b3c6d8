/*
 * Checks what Baidu's StatService writes to its debug log. debugOn and debugOff bracket each test
 * so that the SDK logs under the BaiduMobStat tag. log() keeps only the event and page-view lines.
 * The test opens the discovery tab, taps the first info row and goes back, then compares the whole
 * ordered sequence.
 */
package orders;

import static org.junit.Assert.assertEquals;

import com.baidu.mobstat.StatService;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.main.DiscoveryPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Pages report their start and end to Baidu's StatService, and taps report their events (its debug log). */
public class StatsTest extends OrdersBase {

    @Before
    public void debugOn() {
        StatService.setDebugOn(true);
    }

    @After
    public void debugOff() {
        // Debug logging is static SDK state, so it is switched off to keep it out of later tests
        // in the same JVM.
        StatService.setDebugOn(false);
    }

    @Test
    public void pagesAndAnInfoTapAreReported() {
        login();
        MainPage main = (MainPage) activity.getPageManager().getPageByClass(MainPage.class);
        MainPage.showSecondTab(main);
        DiscoveryPage page = (DiscoveryPage) main.discoveryPage;
        waitFor(() -> page.infoArea.topInfo != null);
        String title = page.infoArea.infos.get(0).getInfoTitle();
        // Clearing here drops the lines from login and the tab switch, so the expected list begins
        // with the tap.
        ShadowLog.clear();
        clickRow(page.infoArea.infoList, 0);
        activity.onBackPressed();
        idle();
        // Seven is the length of the expected list: one event and six page views.
        waitFor(() -> log().size() >= 7); // Baidu writes from its own thread
        // The tap ends DiscoveryPage and then MainPage before InsuranceAnswersPage starts. Back
        // ends that page and starts them again in reverse order.
        assertEquals("[Put event eventId discover_Info, with eventLabel " + title + ", with acc 1, End page view DiscoveryPage, End page view MainPage, "
                + "Start page view InsuranceAnswersPage, End page view InsuranceAnswersPage, Start page view DiscoveryPage, Start page view MainPage]",
                log().toString());
    }

    private static List<String> log() {
        // Any other BaiduMobStat message is dropped; only lines starting with "Put event" or
        // containing "page view" count.
        return ShadowLog.getLogsForTag("BaiduMobStat").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("Put event") || m.contains("page view")).collect(Collectors.toList());
    }
}
