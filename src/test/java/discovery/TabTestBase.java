/*
 * Shared base for the tab tests: it starts MainActivity, finds pages and taps views as a user
 * would. start skips the first-start guide, builds the activity through Robolectric and returns
 * its MainPage. activity is set only by start, so start must run before any other helper. top,
 * click and row then work on that activity. Helpers that change the UI end by idling the main
 * looper, so queued work finishes before the caller asserts.
 */
package discovery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.BasePage;

import org.robolectric.Robolectric;

import app.ui.util.AppContext;
import app.ui.util.PrefsUtil;
import support.AppTestBase;

/** Starts MainActivity past the guide and reaches pages the way the user does. */
public abstract class TabTestBase extends AppTestBase {
    protected BaseActivity activity;

    protected MainPage start() {
        // The flag is written before the activity is built, so setup already sees that the first
        // start is over.
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return (MainPage) activity.getPageManager().getPageByClass(MainPage.class);
    }

    protected BasePage top() {
        idle();
        // Idling first lets pending navigation finish, so the page returned is the one the last
        // action opened.
        return activity.getPageManager().getTopPage();
    }

    protected String topName() {
        return top().getClass().getSimpleName();
    }

    /** A click past the app's 1 s rapid-click guard. */
    protected static void click(View v) {
        // Zeroing the last click time makes the guard see a long gap since the previous tap.
        AppContext.lastClickTime = 0;
        v.performClick();
        idle();
    }

    /** Lays the list out and taps its row at position. */
    protected static void clickRow(RecyclerView rv, int position) {
        click(row(rv, position).itemView);
    }

    /** Lays the list out and returns its row at position. */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The width is fixed at 1080, and the height may grow to 20000 so the whole list lays out
        // without scrolling. A row that still gets no layout comes back as null from
        // findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position);
    }

    protected static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so the loop climbs the superclasses
        // and returns the first match. If no class declares the name, NoSuchFieldException is
        // thrown with that name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
