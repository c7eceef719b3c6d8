/*
 * Handles the buttons of the user info page's image picker. Photograph requests camera and storage
 * permissions and opens the camera; album requests storage permission and opens the album. Cancel
 * closes the picker.
 */
package app.mine.callback;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.app.page.mine.UserInfoPage;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.FileHelper;

public class UserInfoClickListener implements View.OnClickListener {
    public final UserInfoPage page;

    public UserInfoClickListener(UserInfoPage page) {
        this.page=page;
    }

    @Override
    public void onClick(View view) {
        // Ids not matched by any case leave the picker open.
        switch (view.getId()){
            case R.id.photograph:{
                // Request code 3 identifies this camera request to the permission manager and 4
                // the album request, apart from the 1 and 2 used by the feedback dialog. This
                // camera set has no read-storage permission.
                String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(page.getBaseActivity(), page.getContext().getString(R.string.need_camera_and_storage), cameraPermissions, 3, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        FileHelper.getInstance(page.getBaseActivity()).openCamera(page.getBaseActivity());
                        // The picker closes only after permission is granted and the camera is
                        // opened. On denial it stays open and a toast is shown.
                        page.imagePicker.dismiss();
                    }
                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(page.getContext(),page.getContext().getString(R.string.camera_storage_permissions_stop_hint),Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case R.id.select_from_album:{
                String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(page.getBaseActivity(), page.getContext().getString(R.string.need_storage), storagePermissions, 4, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        FileHelper.getInstance(page.getBaseActivity()).openAlbum(page.getBaseActivity());
                        // As with the camera, a denial leaves the picker open.
                        page.imagePicker.dismiss();
                    }
                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(page.getContext(),page.getContext().getString(R.string.storage_permission_stop_hint),Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case R.id.cancel:{
                page.imagePicker.dismiss();
                break;
            }
        }
    }
}
