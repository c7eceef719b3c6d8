/*
 * Dismisses the DownloadDialog when its cancel button is clicked.
 */
package app.dialog;

import android.view.View;

public class DownloadCancelListener implements View.OnClickListener {

    public final DownloadDialog dialog;

    public DownloadCancelListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
