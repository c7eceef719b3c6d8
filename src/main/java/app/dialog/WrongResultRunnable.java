/*
 * Shows the failure state on a VerificationDialog: the result image switches to the wrong mark,
 * the success text hides and the failure text appears. submitSelection posts it at once on a
 * rejected answer.
 */
package app.dialog;

import android.view.View;

import com.dalbevex.app.R;

public class WrongResultRunnable implements Runnable {

    public final VerificationDialog dialog;

    public WrongResultRunnable(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.resultImage.setVisibility(View.VISIBLE);
        dialog.resultImage.setImageResource(R.mipmap.wrong_img);
        dialog.successText.setVisibility(View.GONE);
        dialog.failedText.setVisibility(View.VISIBLE);
    }
}
