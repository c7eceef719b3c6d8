/*
 * Cancel button handler: reports false to the dialog's callback when one is set, then dismisses,
 * so the callback runs before the dialog closes.
 */
package app.dialog;

import android.view.View;

public class NoticeCancelListener implements View.OnClickListener {

    public final NoticeDialog dialog;

    public NoticeCancelListener(NoticeDialog dialog) {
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
