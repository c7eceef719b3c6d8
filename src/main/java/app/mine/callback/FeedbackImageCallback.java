/*
 * Uploads one selected feedback image and drives the chain of uploads. onSuccess checks the file
 * type, base64-encodes the file and sends it through the API client. On result code "0" the
 * returned resource path is added to the page's attachment paths. When a step callback was given,
 * the page's current index then moves on: the next image is uploaded or, after the last one, the
 * progress dialog is hidden and the feedback is submitted. A rejected file type, a non-zero server
 * code, an error code or a file selection error hides the progress dialog.
 */
package app.mine.callback;

import android.text.TextUtils;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.mine.FeedbackPage;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.FileHelper;

import app.log.Logger;
import app.file.FileSelectCallback;

import java.io.File;

public class FeedbackImageCallback  implements FileSelectCallback {

    public final FeedbackPage page;
    public final FeedbackPage.FeedbackCallback callback;
    public final int index;

    public FeedbackImageCallback(FeedbackPage feedbackPage, FeedbackPage.FeedbackCallback callback, int index) {
        this.page = feedbackPage;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onSuccess(File file) {
        String imageType = FileHelper.getInstance(page.getBaseActivity()).getFileType(file.getPath());
        Logger.debug("imageType","---------imageType------:"+imageType);
        // A file whose type cannot be read, or any type other than jpg, jpeg or png, hides the
        // dialog and returns with no upload and no message. The remaining images are then not
        // uploaded either.
        if(TextUtils.isEmpty(imageType)) { page.getBaseActivity().hideProgressDialog(page); return; }
        if(!imageType.equals("jpg") && !imageType.equals("jpeg") && !imageType.equals("png")) { page.getBaseActivity().hideProgressDialog(page); return; }
        String imageStr = CommonUtils.fileToBase64(file);

        ApiClient.getInstance().uploadSuggestResource(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String resultCode, String message) {
                page.getBaseActivity().hideProgressDialog(page);
                return false;
            }

            @Override
            public void onResponse(ResponseResult result) {
                if(!TextUtils.isEmpty(result.dataStr)){
                    JSONObject json = JSON.parseObject(result.dataStr);
                    if (json.getString("resultCode").equals("0")) {
                        String body = json.getString("body");
                        if (!TextUtils.isEmpty(body)) {
                            String resourcePath = JSON.parseObject(body).getString("resourcePath");
                            if(!TextUtils.isEmpty(resourcePath)){
                                // An empty resource path is not stored, but the chain still moves
                                // on to the next image.
                                page.attachmentPaths.add(resourcePath);
                            }
                            if (callback != null) {
                                // upload the next selected image, or submit once all are uploaded
                                FeedbackStepCallback stepCallback = (FeedbackStepCallback) callback;
                                FeedbackPage stepPage = stepCallback.page;
                                // Example: with three image paths, after the upload for index 2
                                // the index becomes 3, which is not below 3, so the dialog is
                                // hidden and submitFeedback runs.
                                stepPage.currentIndex++;
                                if (stepPage.currentIndex < stepPage.imagePaths.size()) {
                                    stepPage.uploadImage(stepPage.currentIndex);
                                } else {
                                    stepPage.getBaseActivity().hideProgressDialog(stepPage);
                                    stepPage.submitFeedback();
                                }
                            }
                        }
                    } else {
                        // A non-zero result code stops the chain; the user sees the server's
                        // message and no further image is uploaded.
                        page.getBaseActivity().hideProgressDialog(page);
                        Toast.makeText(page.getContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, imageStr, imageType);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable e) {
        page.getBaseActivity().hideProgressDialog(page);
        e.printStackTrace();
        Toast.makeText(page.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
