/*
 * Asks a yes/no question in a full-width, dimmed dialog that neither back nor outside touches can
 * close, so one of its two buttons must be pressed. The question from the constructor is written
 * into tvQuestion once in onCreate. The listeners report true or false to the callback, which may
 * be null, and dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbevex.app.R;

import app.ui.util.AppContext;

public class OkCancelDialog extends Dialog {

    public ConfirmCallback callback;
    public String question = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_cancel);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppContext.getVisibleHeight();
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ((TextView) findViewById(R.id.tvQuestion)).setText(question);

        findViewById(R.id.btnCancel).setOnClickListener(new OkCancelCancelListener(OkCancelDialog.this));
        findViewById(R.id.btnOK).setOnClickListener(new OkCancelOkListener(OkCancelDialog.this));
    }

    public OkCancelDialog(Context context, String question, ConfirmCallback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
        this.question = question;
    }
}
