/*
 * Cancel handler for OkCancelDialog: passes false to its callback if present, then dismisses the
 * dialog.
 */
package app.dialog;

import android.view.View;

public class OkCancelCancelListener implements View.OnClickListener {

    public final OkCancelDialog dialog;

    public OkCancelCancelListener(OkCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.callback != null){
            dialog.callback.onResult(false);
        }
        dialog.dismiss();
    }
}
