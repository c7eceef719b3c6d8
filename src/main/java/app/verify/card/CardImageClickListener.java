/*
 * Handles a tap on a card slot in the online card verification page. After a debounce and a check
 * that the slot is not already done, it asks for camera permission and opens the camera page for
 * that slot. It leaves state on the page that the upload callback later reads: the tapped image
 * view in previewImage, the slot position in reserved and the slot's resource type in authCode.
 */
package app.verify.card;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.VertifyCardItemBean;
import com.dalbevex.app.page.vertifycardonline.DJCameraPage;
import com.dalbevex.app.page.vertifycardonline.VertifyCardOnlinePage;

import app.adapter.VertifyCardAdapter;
import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.AppContext;

public class CardImageClickListener implements VertifyCardAdapter.VertifyCardActionListener {

    public final VertifyCardOnlinePage page;

    public CardImageClickListener(VertifyCardOnlinePage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores a tap that AppContext judges to come too soon after the last one.
        if (AppContext.isRapidClick())
            return;
        //检查一下该张是否已选取成功,选取成功就不再处理
        if (page.selectedPictures.contains(position))
            return;
        // Stored before permission is asked, so the upload callback can later draw the compressed
        // photo into this view; the cast requires the tapped view to be an ImageView.
        page.previewImage = (ImageView) view;
        String[] permission = new String[]{Manifest.permission.CAMERA};
        String desc = page.getContext().getString(R.string.need_camera);
        // 8 is the request code given to the permission manager for this camera request.
        PermissionManager.getInstance().requestPermissions(page.getBaseActivity(), desc, permission, 8, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                VertifyCardItemBean bean = page.pageBean.getItems().get(position);
                String imageUrl = bean.getCameraImgUrl();
                String tips = bean.getTips();
                String code = page.pageBean.getExamCode();
                Bundle cameraBundle = new Bundle();
                cameraBundle.putString("imageUrl", imageUrl);
                cameraBundle.putString("tips", tips);
                cameraBundle.putString("cardCode", code);
                // reserved and authCode are set only once permission is granted, just before the
                // camera opens, so a denied request leaves the previous slot's values in place.
                page.reserved = position;
                page.authCode = bean.getResType();
                page.Goto(DJCameraPage.class, cameraBundle);
            }

            @Override
            public void onPermissionDenied() {
                // On denial only a hint is shown, and previewImage keeps the view set above.
                Toast.makeText(page.getContext(), page.getContext().getString(R.string.camera_permission_stop_hint), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
