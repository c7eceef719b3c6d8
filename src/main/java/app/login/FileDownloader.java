/*
 * Downloads a URL with OkHttp and streams the body into savePath, reporting progress, failure and
 * completion to an UpdateInstaller. The listener is cast to UpdateInstaller in every callback, so
 * any other DownloadListener will throw. The installer's dialog also acts as a cancel switch. Once
 * the dialog is no longer showing, the loop stops writing and neither completion nor failure is
 * reported.
 */
package app.login;

import app.dialog.ProgressUpdateRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public interface DownloadListener {
    }

    public final OkHttpClient client = new OkHttpClient();
    public static FileDownloader instance;

    /**
     * Returns at once; onFailure or onResponse runs later on an OkHttp worker thread.
     */
    public void download(String url, String savePath, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ((UpdateInstaller) listener).onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] buffer = new byte[2048];
                int len;
                long sum = 0;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    // A non-success status such as 404 closes the response and reports failure
                    // before any file is created.
                    if (!response.isSuccessful()) {
                        response.close();
                        ((UpdateInstaller) listener).onDownloadFailed();
                        return;
                    }
                    // Any exception from here on, whether opening savePath, reading or writing, is
                    // reported as onDownloadFailed by the catch below.
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath);
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;
                        // The percentage comes from the bytes read so far: 512 of 2048 gives 25.
                        // When the server sends no length, contentLength is -1, so progress stays
                        // 0.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // 下载中
                        UpdateInstaller installer = (UpdateInstaller) listener;
                        if (installer.dialog.isShowing()) {
                            // Posting through the progress bar moves the update onto the UI
                            // thread.
                            installer.dialog.progressBar.post(
                                    new ProgressUpdateRunnable(installer.dialog, progress));
                        } else {
                            // 进度框已关闭，放弃下载
                            return;
                        }
                    }
                    fos.flush();
                    // 下载完成
                    UpdateInstaller installer = (UpdateInstaller) listener;
                    installer.onDownloadComplete();
                } catch (Exception e) {
                    ((UpdateInstaller) listener).onDownloadFailed();
                } finally {
                    // Both streams are closed on every path, including the early return when the
                    // dialog has closed; errors while closing are ignored.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

}
