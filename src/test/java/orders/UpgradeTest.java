/*
 * Tests UpgradeDialog against the test backend. show() serves APK at files/djbx.apk and builds a
 * SystemVersionBean pointing there, using APK's MD5 unless another is given, then shows the
 * dialog. installed() looks for the installer intent on the activity first and then on the
 * application, since either context may start it. The cases are a forced dialog, a matching file
 * already on disk, a download with progress, a cancelled download and a mismatched checksum.
 */
package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.dalbevex.app.bean.SystemVersionBean;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.dialog.DownloadDialog;
import app.dialog.UpgradeDialog;
import app.login.FileDownloader;
import app.ui.util.AppContext;

/** The upgrade dialog, its download with progress, the MD5 check and the installer. */
public class UpgradeTest extends OrdersBase {
    /**
     * The bytes only need to hash consistently; no test reads them as a package.
     */
    static final byte[] APK = "not really an apk".getBytes();

    @Before
    public void clean() throws Exception {
        // Every test in this class runs logged in.
        login();
    }

    private UpgradeDialog show(boolean force, String md5) throws Exception {
        backend.state.files.put("djbx.apk", APK);
        SystemVersionBean v = new SystemVersionBean();
        v.setContent("修复问题");
        v.setForce(force);
        v.setDownloadUrl(backend.url("files/djbx.apk"));
        // A null md5 means the matching one: APK's MD5 as 32 lowercase hex digits, with %032x
        // restoring the leading zeros that BigInteger drops.
        v.setMd5Sign(md5 == null ? String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK))) : md5);
        UpgradeDialog dialog = new UpgradeDialog(activity, v);
        dialog.show();
        idle();
        return dialog;
    }

    private Intent installed() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application's queue when the activity started nothing.
        return i != null ? i : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aForcedUpgradeHasNoCloseButton() throws Exception {
        UpgradeDialog forced = show(true, null);
        assertEquals(View.GONE, forced.closeButton.getVisibility());
        assertEquals("修复问题", forced.descText.getText().toString());
        // Back must leave a forced dialog showing.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void anApkAlreadyDownloadedWithTheRightMd5InstallsAtOnce() throws Exception {
        // An existing djbx_temp.apk in the external Downloads directory with the right MD5 is
        // installed without any download dialog.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "djbx_temp.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(APK);
        }
        click(show(false, null).upgradeButton);
        Intent i = installed();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void downloadShowsProgressThenInstalls() throws Exception {
        click(show(false, null).upgradeButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        DownloadDialog progress = (DownloadDialog) ShadowDialog.getLatestDialog();
        Intent[] i = new Intent[1];
        // The one-element array carries the found intent out of the lambda, because a captured
        // local must be effectively final.
        settle(() -> (i[0] = installed()) != null);
        assertFalse(progress.isShowing());
        assertEquals("100%", progress.progressText.getText().toString());
        assertEquals("application/vnd.android.package-archive", i[0].getType());
    }

    @Test
    public void cancellingTheProgressAbortsTheDownload() throws Exception {
        UpgradeDialog dialog = show(false, null);
        // A 1 MiB body (1 << 20 bytes) replaces the small file after the dialog is built, so the
        // download lasts long enough to cancel.
        backend.state.files.put("djbx.apk", new byte[1 << 20]);
        // Zeroing lastClickTime lets this direct performClick through whatever time check reads
        // that field; cancel is then pressed before the looper runs.
        AppContext.lastClickTime = 0;
        dialog.upgradeButton.performClick();
        ((DownloadDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        // Waits until OkHttp's dispatcher has no running call, which means the cancelled request
        // has ended.
        waitFor(() -> FileDownloader.instance.client.dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(null, installed());
        // A cancelled download starts no installer and shows no toast.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aWrongMd5AfterDownloadToastsAnError() throws Exception {
        // "0000" cannot equal any 32-digit MD5, so the downloaded file always fails the check.
        click(show(false, "0000").upgradeButton);
        settle(() -> "更新文件下载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, installed());
    }
}
