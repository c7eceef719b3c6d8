/*
 * Shows a full-width, dimmed download progress dialog that neither the back key nor an outside
 * touch closes; its cancel button dismisses it through DownloadCancelListener.
 * ProgressUpdateRunnable writes into progressBar and progressText, which are only assigned once
 * onCreate has run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.app.R;

import app.ui.util.AppContext;

public class DownloadDialog extends Dialog {

    public ProgressBar progressBar;
    public TextView progressText;
    public TextView cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppContext.getVisibleHeight();
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);
        // Besides outside touches, this also keeps the back key from cancelling the dialog.
        setCancelable(false);

        progressBar = findViewById(R.id.progressBar);
        cancelButton = findViewById(R.id.btnCancel);
        progressText = findViewById(R.id.tvProgress);

        cancelButton.setOnClickListener(new DownloadCancelListener(DownloadDialog.this));
    }

    public DownloadDialog(Context context) {
        super(context, R.style.dialog);
    }
}
