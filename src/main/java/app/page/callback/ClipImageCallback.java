/*
 * Uploads the image picked by a file selector as the new avatar. The file is Base64-encoded and a
 * progress dialog is shown; modifyAvatar's callback hides it on both response and error, then
 * either goes back or shows the server's message.
 */
package app.page.callback;

import android.text.TextUtils;
import android.widget.Toast;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.page.common.ClipImagePage;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import app.file.FileSelectCallback;

import java.io.File;

public class ClipImageCallback implements FileSelectCallback{

    public final ClipImagePage page;

    public ClipImageCallback(ClipImagePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(File image) {
        String baseStr= CommonUtils.fileToBase64(image);
        page.showProgressDialog();
        ApiClient.getInstance().modifyAvatar(new ResponseCallback(){

            @Override
            public void onResponse(ResponseResult result) {
                page.hideProgressDialog();
                // An empty dataStr only hides the progress dialog; a resultCode of "0" closes the
                // page, and any other code shows the returned message.
                if(!TextUtils.isEmpty(result.dataStr)){
                    JSONObject json = JSON.parseObject(result.dataStr);
                    if(json.getString("resultCode").equals("0")) {
                        page.GoBack();
                    }else{
                        Toast.makeText(page.getContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String message) {
                page.hideProgressDialog();
                return false;
            }
        }, baseStr);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // When selection fails, no upload happens and the exception's message appears as a long
        // toast.
        Toast.makeText(page.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {

    }
}
