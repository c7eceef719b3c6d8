/*
 * Close button handler: plays the slide-out animation, whose end dismisses the VerificationDialog.
 */
package app.dialog;

import android.view.View;

public class VerificationCloseListener implements View.OnClickListener {

    public final VerificationDialog dialog;

    public VerificationCloseListener(VerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.slideOutAndDismiss();
    }
}
