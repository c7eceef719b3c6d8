/*
 * Handler for the decline button. It reports false to the dialog's callback when one is set,
 * clears the shared showing flag, then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

public class AuthorizeCancelListener implements View.OnClickListener {
    public final AuthorizeDialog dialog;

    public AuthorizeCancelListener(AuthorizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onResult(false);
        }
        AuthorizeDialog.showing = false;
        dialog.dismiss();
    }
}
