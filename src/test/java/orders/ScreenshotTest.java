package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalbevex.djcore.base.screenshot.ScreenshotActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import backend.State;

/** Issue 10 job 4: the screenshot preview's "suggestion" opens the feedback page with the picture. */
public class ScreenshotTest extends OrdersBase {

    @Test
    public void suggestionOnThePreviewOpensFeedbackWithTheScreenshot() throws Exception {
        login();
        File shot = new File(activity.getCacheDir(), "Screenshot_1.png");
        Files.write(shot.toPath(), State.PNG);
        Intent intent = new Intent(activity, ScreenshotActivity.class).putExtra("screenshotPath", shot.getPath());
        ScreenshotActivity preview = Robolectric.buildActivity(ScreenshotActivity.class, intent).setup().get();
        click(preview.suggestion);
        assertTrue(preview.isFinishing());
        settle(() -> "FeedbackPage".equals(topName()));
        assertEquals(shot.getPath(), top().getArguments().getString("screenshotPath"));
    }
}
