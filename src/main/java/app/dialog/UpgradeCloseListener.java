/*
 * Close button handler that only dismisses the upgrade dialog; for forced updates the button is
 * hidden.
 */
package app.dialog;

import android.view.View;

public class UpgradeCloseListener implements View.OnClickListener {
    public final UpgradeDialog dialog;

    public UpgradeCloseListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
