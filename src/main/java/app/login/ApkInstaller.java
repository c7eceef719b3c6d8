/*
 * Builds an ACTION_VIEW intent for the fixed APK file in the app's external Downloads folder and
 * starts the system installer with it.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the system installer for the update downloaded to the app's Download folder.
 */
public class ApkInstaller {
    public static final String APK_NAME = "djbx_temp.apk";

    public static void install(Context context) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N on, file URIs may not be shared with other apps, so the file goes through
        // a FileProvider whose authority is the package name plus ".fileprovider", with read
        // permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
