/*
 * Handler for the setPass button. It reports true to the dialog's listener when one is set, then
 * dismisses the dialog.
 */
package app.dialog;

import android.view.View;


public class SetPassListener implements View.OnClickListener {
    public final RegisterSuccessDialog dialog;

    public SetPassListener(RegisterSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onResult(true);
        }
        dialog.dismiss();
    }
}
