/*
 * Each test starts a SplashActivity under Robolectric and feeds a splash reply through
 * SplashCallback, either from the test backend or directly. It then checks which page the activity
 * shows and the Boolean left in splashResult. Backend state keys decide whether the reply holds an
 * agreement and adverts.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevex.app.SplashActivity;
import com.dalbevex.app.page.splash.AnnouncePage;
import com.dalbevex.app.page.splash.PicturePage;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.net.api.ApiClient;
import app.net.api.ResponseResult;
import support.AppTestBase;

/** The splash reply through SplashCallback (the storage permission stays unanswered, so the activity waits). */
public class SplashCallbackTest extends AppTestBase {

    private SplashActivity requestSplash() {
        // setup() runs the activity through its start-up lifecycle before the request, so the
        // callback acts on a live activity.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ApiClient.getInstance().requestAdvertStart(new SplashCallback(activity));
        return activity;
    }

    @Test
    public void splashAdvertReplyShowsThePicture() {
        // With no agreement in the reply, the advert picture is what gets shown.
        backend.state.extra.put("agreementType", "none");
        SplashActivity activity = requestSplash();
        waitFor(() -> activity.getShowingPage() instanceof PicturePage);
        assertTrue(activity.launched);
        assertEquals(Boolean.TRUE, activity.splashResult.await(0));
    }

    @Test
    public void privacyAgreementReplyOpensTheAnnouncePage() {
        // The backend's default reply carries a privacy agreement, which opens AnnouncePage.
        SplashActivity activity = requestSplash();
        waitFor(() -> activity.getShowingPage() instanceof AnnouncePage);
        assertEquals(Boolean.TRUE, activity.splashResult.await(0));
    }

    @Test
    public void noAgreementAndNoAdvertGivesFalse() {
        backend.state.extra.put("agreementType", "none");
        // With neither an agreement nor adverts there is nothing to show, and the result is FALSE.
        backend.state.extra.put("adverts", false);
        SplashActivity activity = requestSplash();
        // The test polls until a result arrives, because no page change marks this outcome.
        waitFor(() -> activity.splashResult.await(0) != null);
        assertEquals(Boolean.FALSE, activity.splashResult.await(0));
    }

    @Test
    public void agreementWithoutContentGivesFalse() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Calls onResponse directly with no network. The body is a JSON string inside the outer
        // JSON, holding an agreement that has only an agreeId and no content.
        new SplashCallback(activity).onResponse(new ResponseResult("{\"resultCode\":\"0\",\"body\":\"{\\\"agreement\\\":{\\\"agreeId\\\":\\\"a-1\\\"}}\"}"));
        assertEquals(Boolean.FALSE, activity.splashResult.await(0));
    }
}
