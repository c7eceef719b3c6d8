/*
 * Finishes the held activity when the view it is attached to is clicked.
 */
package app.idscan.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes the scan screen without a result.
 */
public class CloseClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
