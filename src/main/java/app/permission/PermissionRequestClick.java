/*
 * Click handler for the explanation dialog's confirm button that issues the system permission
 * request. Before asking, it makes sure the manager's callbacks map holds this callback under the
 * request code, so handleRequestResult can find it when the result comes back.
 */
package app.permission;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

public class PermissionRequestClick implements View.OnClickListener {
    public final PermissionManager manager;
    public final int requestCode;
    public final PermissionCallback callback;
    public final Activity activity;
    public final String[] permissions;

    public PermissionRequestClick(PermissionManager manager, int requestCode, PermissionCallback callback,
                                  Activity activity, String[] permissions) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.callback = callback;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View v) {
        // Only fills an empty slot; a callback already stored for the code is kept.
        if (manager.callbacks.get(requestCode) == null) {
            manager.callbacks.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
