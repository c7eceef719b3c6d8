package app.dialog;

import android.view.View;

import com.client.app.ui.login.LoginPresenter;

public class SetPassListener implements View.OnClickListener {
    public final RegisterSuccessDialog dialog;

    public SetPassListener(RegisterSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            ((LoginPresenter.LoginResultCallback) dialog.listener).onResult(true);
        }
        dialog.dismiss();
    }
}
