/*
 * Handles clicks in the feedback page's photo dialog. The photograph and album buttons each ask
 * the shared permission manager for the permissions they need. When granted, they open the camera
 * or the album through FileHelper; a denial only shows a short toast. Cancel just closes the
 * dialog.
 */
package app.mine.callback;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.app.page.mine.FeedbackPage;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.FileHelper;

public class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackPage page;
    public FeedbackClickListener(FeedbackPage page){this.page=page;}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.photograph:{
                // Request code 1 identifies this camera request to the permission manager, and the
                // album request uses 2. The reason text shown to the user comes from string
                // resources.
                String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(page.getBaseActivity(), page.getContext().getString(R.string.need_camera_and_storage), permissions, 1, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        FileHelper.getInstance(page.getBaseActivity()).openCamera(page.getBaseActivity());
                    }
                    @Override
                    public void onPermissionDenied() {
                        // On denial only the toast appears; the camera is not opened.
                        Toast.makeText(page.getContext(),page.getContext().getString(R.string.camera_storage_permissions_stop_hint),Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case R.id.select_from_album:{
                String[] permissions1 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(page.getBaseActivity(), page.getContext().getString(R.string.need_storage), permissions1, 2, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        FileHelper.getInstance(page.getBaseActivity()).openAlbum(page.getBaseActivity());
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(page.getContext(),page.getContext().getString(R.string.storage_permission_stop_hint),Toast.LENGTH_SHORT).show();

                    }
                });
                break;
            }
            case R.id.cancel:{
                break;
            }
            // Any other view id returns here, which skips the dismiss below and leaves the dialog
            // open.
            default:
                return;
        }
        // Runs for all three handled ids as soon as the request is made, so the dialog closes
        // without waiting for the permission answer.
        page.photoDialog.dismiss();
    }
}
