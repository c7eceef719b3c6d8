/*
 * Feeds a fake MediaStore to the screenshot watcher and follows what MainActivity does when the
 * images change. media resets the observer singleton, the activity count and the reported path,
 * because these static values outlive a test, then installs Media under the MediaStore authority
 * and grants read permission. The tests notify the external images URI and check four things. The
 * preview starts, and its suggestion opens feedback with the path. A restart adds no second
 * observer. A recreated MainActivity without read permission asks for it.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalbevex.app.MainActivity;
import com.dalbevex.djcore.base.screenshot.ActivityLifecycleListener;
import com.dalbevex.djcore.base.screenshot.ScreenshotActivity;
import com.dalbevex.djcore.base.screenshot.ScreenshotContentObserver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.ui.util.PrefsUtil;
import backend.State;

/** A new screenshot in MediaStore opens the preview; its "suggestion" opens feedback with the picture. */
public class ScreenshotTest extends OrdersBase {

    /** MediaStore as the test fills it: the newest image first. */
    public static class Media extends ContentProvider {
        /**
         * Path of the image to report; null gives an empty cursor.
         */
        static String newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row assumes a three-column projection in the order name, path and date in
            // seconds. Using the current time makes the image as new as it can be.
            MatrixCursor c = new MatrixCursor(projection);
            if (newest != null) c.addRow(new Object[]{new File(newest).getName(), newest, System.currentTimeMillis() / 1000});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void media() {
        ScreenshotContentObserver.instance = null;
        ActivityLifecycleListener.activityCount = 0;
        Media.newest = null;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granted for every test; the last test denies it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewScreenshotOpensThePreviewAndSuggestionOpensFeedback() throws Exception {
        login();
        File shot = new File(activity.getCacheDir(), "Screenshot_1.png");
        // Writes PNG bytes so that a real file exists at the reported path.
        Files.write(shot.toPath(), State.PNG);
        Media.newest = shot.getPath();
        // Notifying the external images URI wakes the observer the way a new screenshot would.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // peek leaves the intent queued, and the get below takes it.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is not launched automatically, so the preview is built from it
        // directly.
        ScreenshotActivity preview = Robolectric.buildActivity(ScreenshotActivity.class, intent).setup().get();
        click(preview.suggestion);
        assertTrue(preview.isFinishing());
        settle(() -> "FeedbackPage".equals(topName()));
        assertEquals(shot.getPath(), top().getArguments().getString("screenshotPath"));
    }

    @Test
    public void theObserverIsRegisteredOnceAndMainActivityLeavesTheBusOnDestroy() {
        loginAs(backend.state.user("13800000009"));
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A full stop and restart cycle must not register the observer a second time.
        main.pause().stop().restart().start().resume();
        Robolectric.buildActivity(ScreenshotActivity.class, new Intent().putExtra("screenshotPath", "/x/Screenshot_2.png")).setup();
        // Exactly one observer remains on the images URI.
        assertEquals(1, shadowOf(main.get().getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        main.pause().stop().destroy();
        // Destroying MainActivity must remove it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    @Test
    public void aScreenshotAfterMainActivityIsRecreatedAsksForReadingOnTheNewOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs(backend.state.user("13800000009"));
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        // The first instance is destroyed, so the change notified below must be handled by the
        // recreated one.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Waits until the recreated activity has requested a permission with request code 10.
        settle(() -> shadowOf(main).getLastRequestedPermission() != null && shadowOf(main).getLastRequestedPermission().requestCode == 10);
    }
}
