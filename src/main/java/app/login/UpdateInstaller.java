/*
 * Receives FileDownloader's callbacks for an update download and holds what they need: the target
 * file, its expected MD5, the dialog that FileDownloader polls for cancellation, and a context for
 * toasts. When called from FileDownloader, both methods run on OkHttp's worker thread. A failure
 * and a missing or mismatched file both close the dialog and show the same toast; a verified file
 * goes to ApkInstaller.install.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import common.util.CommonUtils;

import app.dialog.DownloadDialog;

import java.io.File;

public final class UpdateInstaller implements FileDownloader.DownloadListener {
    /**
     * Must be the same path given to FileDownloader.download as savePath, because only this file
     * is checked.
     */
    public final File file;
    public final String md5;
    public final DownloadDialog dialog;
    public final Context context;

    public UpdateInstaller(File file, String md5, DownloadDialog dialog, Context context) {
        this.file = file;
        this.md5 = md5;
        this.dialog = dialog;
        this.context = context;
    }

    public void onDownloadFailed() {
        dialog.dismiss();
        // Runs on the download worker thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
        Toast.makeText(context, "更新文件下载错误", Toast.LENGTH_LONG).show();
        }});
    }

    public void onDownloadComplete() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        // Install only when the file exists and CommonUtils.fileMd5(file) equals md5.
        if (!file.exists() || !md5.equals(CommonUtils.fileMd5(file))) {
            dialog.dismiss();
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
            Toast.makeText(context, "更新文件下载错误", Toast.LENGTH_LONG).show();
            }});
            return;
        }
        // 下载完成
        dialog.dismiss();
        ApkInstaller.install(context);
    }
}
