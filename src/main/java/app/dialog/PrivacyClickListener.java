/*
 * Click handler that opens the privacy page: it reads the privacy_url string resource and passes
 * it to the dialog's openUrl, which also closes the dialog.
 */
package app.dialog;

import android.view.View;

import com.dalbevex.app.R;

public class PrivacyClickListener implements View.OnClickListener {
    public final AuthorizeDialog dialog;

    public PrivacyClickListener(AuthorizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openUrl(dialog.activity.getResources().getString(R.string.privacy_url));
    }
}
