/*
 * Handler for the upgrade button that installs the new APK, downloading it first when needed. A
 * cached file whose MD5 equals the version's sign is installed at once. Otherwise any stale file
 * is removed, a progress dialog is shown, and the shared FileDownloader fetches the URL into that
 * same path.
 */
package app.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import java.io.File;

import app.login.ApkInstaller;
import app.login.FileDownloader;
import app.login.UpdateInstaller;
import app.ui.util.AppContext;

public class DownloadClickListener implements View.OnClickListener {
    public final UpgradeDialog dialog;

    public DownloadClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.allowClick()) {
            Context context = dialog.getContext();
            String sign = dialog.version.getMd5Sign();
            String url = dialog.version.getDownloadUrl();
            try {
                // Uses a fixed file name in the app's external Downloads folder, so every download
                // writes to the same path.
                File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "djbx_temp.apk");
                if (apkFile.isDirectory()) {
                    apkFile.delete();
                }
                if (apkFile.exists()) {
                    String fileMd5 = common.util.CommonUtils.fileMd5(apkFile);
                    // A null sign throws here, and the catch below then ends the click without
                    // further action.
                    if (sign.equals(fileMd5)) {
                        ApkInstaller.install(context);
                        return;
                    }
                    else {
                        apkFile.delete();
                    }
                }
                DownloadDialog downloadDialog = new DownloadDialog(context);
                downloadDialog.show();
                // Lazily creates the single shared downloader the first time it is needed.
                if(FileDownloader.instance == null) {
                    FileDownloader.instance = new FileDownloader();
                }
                // UpdateInstaller receives the file, the expected sign, the progress dialog and
                // the context as the download's callback.
                FileDownloader.instance.download(url, apkFile.getAbsolutePath(), new UpdateInstaller(apkFile, sign, downloadDialog, context));
            } catch (Exception ignore) {
            }
        }
    }
}
