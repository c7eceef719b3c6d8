/*
 * OK handler for OkCancelDialog: passes true to its callback if present, then dismisses the
 * dialog.
 */
package app.dialog;

import android.view.View;

public class OkCancelOkListener implements View.OnClickListener {

    public final OkCancelDialog dialog;

    public OkCancelOkListener(OkCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.callback != null){
            dialog.callback.onResult(true);
        }
        dialog.dismiss();
    }
}
