/*
 * Hands the PopAdvertDialog's advertInfo to RouteDispatcher to open its target, then dismisses the
 * dialog; routing happens before the dismiss.
 */
package app.dialog;

import android.view.View;

import app.router.auth.RouteDispatcher;

public class ShareButtonListener implements View.OnClickListener {

    public final PopAdvertDialog dialog;

    public ShareButtonListener(PopAdvertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RouteDispatcher.getInstance(dialog.getContext()).routeFromHolder(dialog.advertInfo);
        dialog.dismiss();
    }
}
