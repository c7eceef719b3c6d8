/*
 * Exercises the page stack that MainActivity hosts, with GuidePage at the bottom (firstStartUp is
 * true) and ProbePage as a minimal page pushed on top. Tests push with Goto and pop with GoBack or
 * onBackPressed, then compare getShowingPage, the page container's first child and isShowing.
 * Others check the following: the loading overlay follows the page that asked for it. A result set
 * by an upper page is taken once by the page below. An activity result reaches the top page only
 * for its registered request code. Each test gets its own activity from setUp, driven to destroy
 * in tearDown.
 */
package com.dalbevex.djcore.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.page.splash.GuidePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The page framework as MainActivity hosts it: the page stack, back handling, the progress overlay, results and
 * activity results.
 */
@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    /** A page that records the activity results it is given. */
    public static class ProbePage extends BasePage {
        /**
         * Holds the request code of each activity result that reaches this page, in arrival order.
         */
        public final List<Integer> results = new ArrayList<>();

        public ProbePage(Activity context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.page_picture;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initEvent() {
        }

        @Override
        public void onShowing() {
        }

        @Override
        public void onHiding() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // With firstStartUp true the activity starts on GuidePage, which the tests use as the
        // bottom page.
        PrefsUtil.putBoolean("History_User", "firstStartUp", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy so each test's activity is torn down.
        controller.pause().stop().destroy();
    }

    @Test
    public void gotoShowsPageOnTopAndGoBackReturns() {
        BasePage guide = activity.getShowingPage();
        assertTrue(guide instanceof GuidePage);
        activity.Goto(ProbePage.class, null);
        BasePage probe = activity.getShowingPage();
        assertTrue(probe instanceof ProbePage);
        // The shown page is the container's first child, both after Goto and after GoBack.
        assertSame(probe, activity.getPageContainer().getChildAt(0));
        assertFalse(guide.isShowing());

        probe.GoBack();
        assertSame(guide, activity.getShowingPage());
        assertSame(guide, activity.getPageContainer().getChildAt(0));
        assertTrue(guide.isShowing());
    }

    @Test
    public void backOnLastPageToastsThenFinishes() {
        // On the last page the first back only toasts; the second back finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnUpperPagePopsIt() {
        activity.Goto(ProbePage.class, null);
        activity.onBackPressed();
        assertTrue(activity.getShowingPage() instanceof GuidePage);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void progressOverlayFollowsThePage() {
        BasePage guide = activity.getShowingPage();
        guide.showProgressDialogNow();
        // Idles the main looper before checking, so any posted update to loadingView has run.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertTrue(activity.isShowingProgressDialog(guide));

        // Another page coming on top takes the overlay of the page below away.
        activity.Goto(ProbePage.class, null);
        // Pushing ProbePage hides the overlay that GuidePage requested, and no progress is
        // reported as showing.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(activity.isProgressDialogShow());

        BasePage probe = activity.getShowingPage();
        probe.showProgressDialogNow();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        probe.hideProgressDialog();
        // Hiding takes effect without idling the looper.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void resultIsReadOnce() {
        BasePage guide = activity.getShowingPage();
        activity.Goto(ProbePage.class, null);
        activity.getShowingPage().setResult("picked", "value");
        // The result set on ProbePage is read by GuidePage below it; the second read returns null.
        assertEquals("value", guide.getResult("picked"));
        assertNull(guide.getResult("picked"));
    }

    @Test
    public void registeredRequestCodeReachesTopPage() {
        activity.Goto(ProbePage.class, null);
        ProbePage probe = (ProbePage) activity.getShowingPage();
        probe.setRequestCode(7);
        // Only code 7 was registered with setRequestCode, so the result for 8 does not reach
        // ProbePage and one entry is recorded.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onActivityResult(8, Activity.RESULT_OK, null);
        assertEquals(1, probe.results.size());
        assertEquals(7, (int) probe.results.get(0));
    }
}
