/*
 * Handler for the accept button. It reports true to the dialog's callback when one is set, clears
 * the shared showing flag, then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

public class AuthorizeOkListener implements View.OnClickListener {
    public final AuthorizeDialog dialog;

    public AuthorizeOkListener(AuthorizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onResult(true);
        }
        AuthorizeDialog.showing = false;
        dialog.dismiss();
    }
}
