/*
 * Downloads a share thumbnail off the UI thread while a non-cancelable loading dialog is shown.
 * AsyncTask runs onPreExecute, then doInBackground, then onPostExecute, which closes the dialog
 * and passes the file to the callback, or null on failure. Execute it with two strings: the URL
 * and the target file name.
 */
package app.share.task;

import android.content.Context;
import android.os.AsyncTask;

import common.util.CommonUtils;

import app.share.callback.ThumbLoadCallback;

import com.dalbevex.djcore.base.ui.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class ThumbnailLoadTask extends AsyncTask<String, Void, File> {
    public final AtomicReference<Context> contextRef = new AtomicReference<>();
    public final ThumbLoadCallback callback;

    @Override
    public File doInBackground(String... strings) {
        File file = null;
        try {
            // strings[0] is the URL and strings[1] the file name; fewer than two arguments throws.
            // An IOException is printed, and the result is null.
            file = CommonUtils.downloadFile(contextRef.get(), strings[0], strings[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        CommonUtils.dismissLoading();
        if (callback != null) {
            callback.onThumbLoaded(file);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        final Context context = contextRef.get();
        // Any dialog already held in the shared CommonUtils.loadingDialog field is closed before
        // the field is replaced.
        CommonUtils.dismissLoading();
        CommonUtils.loadingDialog = new LoadingDialog(context);
        CommonUtils.loadingDialog.setCancelable(false);
        CommonUtils.loadingDialog.show();
    }

    public ThumbnailLoadTask(Context context, ThumbLoadCallback callback) {
        this.contextRef.set(context);
        this.callback = callback;
    }
}
