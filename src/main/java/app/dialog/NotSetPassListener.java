package app.dialog;

import android.view.View;

import com.client.app.ui.login.LoginPresenter;

public class NotSetPassListener implements View.OnClickListener {
    public final RegisterSuccessDialog dialog;

    public NotSetPassListener(RegisterSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            ((LoginPresenter.LoginResultCallback) dialog.listener).onResult(false);
        }
        dialog.dismiss();
    }
}
