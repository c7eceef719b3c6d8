/*
 * Handler for the notSetPass button. It reports false to the dialog's listener when one is set,
 * then dismisses the dialog.
 */
package app.dialog;

import android.view.View;


public class NotSetPassListener implements View.OnClickListener {
    public final RegisterSuccessDialog dialog;

    public NotSetPassListener(RegisterSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onResult(false);
        }
        dialog.dismiss();
    }
}
