/*
 * Handles the response to uploading one card photo. Code 0 marks the slot stored in page.reserved
 * as done, enables the save button and shows the photo from imagePath scaled to the preview view.
 * Code 91 closes the page after a token-expired toast, and other codes only show the server's
 * message. The slot and the preview view come from the click listener, so they must still point to
 * the slot whose photo was uploaded when this response arrives.
 */
package app.verify.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.vertifycardonline.VertifyCardOnlinePage;

import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;
import app.ui.util.ImageCompressor;

import java.io.File;

public class VertifyCardUploadCallback implements ResponseCallback {

    public final VertifyCardOnlinePage page;
    public final String imagePath;

    public VertifyCardUploadCallback(VertifyCardOnlinePage page, String imagePath) {
        this.page = page;
        this.imagePath = imagePath;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        page.hideProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(page.getContext(), msg, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        page.hideProgressDialog();
        // An empty dataStr returns right after the dialog is hidden, and the slot is not marked
        // done.
        if (TextUtils.isEmpty(result.dataStr)) return;
        JSONObject object = JSON.parseObject(result.dataStr);
        String code = object.getString("resultCode");
        if (code.equals("0")) {
            String message = object.getString("message");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(page.getContext(), message, Toast.LENGTH_SHORT).show();
            }
            // With this position in selectedPictures, the click listener ignores later taps on the
            // same slot.
            page.selectedPictures.add(page.reserved);
            page.saveButton.setEnabled(true);
            Context context = page.getContext();
            ImageCompressor compressor = new ImageCompressor(context, null);
            // The compressor's limits are the preview's current size in pixels; e.g. a view 300
            // wide and 200 high gives maxWidth 300 and maxHeight 200.
            compressor.maxWidth = page.previewImage.getWidth();
            compressor.maxHeight = page.previewImage.getHeight();
            File imageFile = new File(imagePath);
            Bitmap bitmap = compressor.compressImage(imageFile);
            // A null bitmap leaves the preview as it was, but the slot still counts as done and
            // saving stays enabled.
            if (bitmap != null) {
                page.previewImage.setImageBitmap(bitmap);
            }
        } else if (code.equals("91")) {
            String expiredMsg = "令牌已过期";
            if (!TextUtils.isEmpty(expiredMsg)) {
                Toast.makeText(page.getContext(), expiredMsg, Toast.LENGTH_LONG).show();
            }
            // Code 91 closes the page without adding the slot to selectedPictures.
            page.CloseThisPage();
        } else {
            String message = object.getString("message");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
