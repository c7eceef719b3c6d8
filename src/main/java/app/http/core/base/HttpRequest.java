package app.http.core.base;

import android.os.Handler;
import android.os.Looper;

import app.http.adapter.OkHttpClientConfig;
import app.http.core.request.ProgressListener;

/**
 * A request run by HttpDispatcher on a worker thread.
 */
public abstract class HttpRequest {
    public ProgressListener progressListener;

    public abstract void run(OkHttpClientConfig config);

    protected static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
