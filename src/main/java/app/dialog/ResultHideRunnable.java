/*
 * Clears the success and failure marks of a VerificationDialog and loads a new challenge.
 * submitSelection posts it 1000 ms after a rejected answer, once WrongResultRunnable has shown the
 * failure.
 */
package app.dialog;

import android.view.View;

public class ResultHideRunnable implements Runnable {

    public final VerificationDialog dialog;

    public ResultHideRunnable(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.resultImage.setVisibility(View.GONE);
        dialog.successText.setVisibility(View.GONE);
        dialog.failedText.setVisibility(View.GONE);
        dialog.loadChallenge();
    }
}
