/*
 * Full-width consent dialog that cannot be cancelled and is hosted by a BaseActivity. onCreate
 * inflates the layout, sizes the window to the visible height and wires four listeners. The
 * decline and accept buttons report false or true through callback and clear showing. The two link
 * texts call openUrl, which opens a web page through the activity and dismisses the dialog. The
 * static showing flag and the static instance field are shared by every instance.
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
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.djcore.base.BaseActivity;

import app.ui.util.AppContext;

public class AuthorizeDialog extends Dialog {
    /**
     * Set true in onCreate and cleared by the accept and decline listeners.
     */
    public static Boolean showing=false;
    public ConfirmCallback callback;
    public BaseActivity activity;
    public static AuthorizeDialog instance;
    public AuthorizeDialog(Context context, ConfirmCallback callback) {
        super(context, R.style.dialog);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
        this.callback = callback;
        // Each new dialog replaces the static reference to the one built before it.
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authorize);
        showing = true;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.8f;
        layoutParams.alpha = 1f;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AppContext.getVisibleHeight();
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        // With both turned off, outside taps and the back key leave the dialog open, so only the
        // buttons or links close it.
        setCancelable(false);
        TextView tvContent = findViewById(R.id.tvContent);
        TextView tvCopy = findViewById(R.id.btnCancel);
        tvCopy.setOnClickListener(new AuthorizeCancelListener(this));
        TextView tvOk = findViewById(R.id.btnOK);
        tvOk.setOnClickListener(new AuthorizeOkListener(this));

        TextView tvProxy1 = findViewById(R.id.tv_proxy1);
        TextView tvProxy2 = findViewById(R.id.tv_proxy2);
        tvProxy2.setOnClickListener(new PrivacyClickListener(this));
        tvProxy1.setOnClickListener(new AgreementClickListener(this));

    }
    public final void openUrl(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The bundle carries the url together with a true AuthorizeDialogShow flag to DemoWebPage.
        bundle.putBoolean("AuthorizeDialogShow", true);
        activity.Goto(DemoWebPage.class, bundle);
        dismiss();
    }
    @Override
    public void onBackPressed() {
        // Because setCancelable(false) was called, the default handling does not close the dialog
        // on back.
        super.onBackPressed();
    }
}
