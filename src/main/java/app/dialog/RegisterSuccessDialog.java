/*
 * Full-width dialog that cannot be cancelled and has two buttons, both of which close it. The
 * notSetPass button reports false and the setPass button reports true to the DialogCallback passed
 * in. onCreate sizes the window to the visible height with a strong dim before it wires the
 * buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbevex.app.R;

import app.ui.util.AppContext;

public class RegisterSuccessDialog extends Dialog {
    public DialogCallback listener;

    public RegisterSuccessDialog(Context context, DialogCallback listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_success);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount ranges from 0 (no dimming) to 1 (full dimming), so 0.8 darkens the screen
        // behind heavily.
        layoutParams.dimAmount = 0.8f;
        layoutParams.alpha = 1f;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AppContext.getVisibleHeight();
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        // Outside taps and the back key are ignored, so the user can close the dialog only through
        // the two buttons.
        setCancelable(false);
        TextView tvNotSetPass = findViewById(R.id.notSetPass);
        tvNotSetPass.setOnClickListener(new NotSetPassListener(this));
        TextView tvSetPass = findViewById(R.id.setPass);
        tvSetPass.setOnClickListener(new SetPassListener(this));
    }
}
