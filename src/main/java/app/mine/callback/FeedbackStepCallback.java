/*
 * Holds the feedback page so the image upload callback can read and advance its upload index after
 * each upload.
 */
package app.mine.callback;

import com.dalbevex.app.page.mine.FeedbackPage;

public class FeedbackStepCallback implements FeedbackPage.FeedbackCallback {

    public final FeedbackPage page;

    public FeedbackStepCallback(FeedbackPage feedbackPage) {
        this.page = feedbackPage;
    }
}
