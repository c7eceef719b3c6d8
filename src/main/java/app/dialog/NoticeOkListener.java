/*
 * OK button handler: reports true to the dialog's callback when one is set, then dismisses; a null
 * callback just closes the dialog.
 */
package app.dialog;

import android.view.View;

public class NoticeOkListener implements View.OnClickListener {

    public final NoticeDialog dialog;

    public NoticeOkListener(NoticeDialog dialog) {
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
