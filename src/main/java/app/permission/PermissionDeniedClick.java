package app.permission;

import android.view.View;

public class PermissionDeniedClick implements View.OnClickListener {
    public final PermissionCallback callback;

    /**
     * Declining the rationale reports denial directly, and no system request is made.
     */
    public PermissionDeniedClick(PermissionManager manager, PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        callback.onPermissionDenied();
    }
}
