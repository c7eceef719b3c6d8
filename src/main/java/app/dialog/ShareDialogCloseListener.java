/*
 * Closes the PopAdvertDialog when clicked, without routing anywhere.
 */
package app.dialog;

import android.view.View;

public class ShareDialogCloseListener implements View.OnClickListener {

    public final PopAdvertDialog dialog;

    public ShareDialogCloseListener(PopAdvertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
