/*
 * A lazily created singleton that holds the session listener and shows a short network-error
 * toast. The toast is posted to the main looper with the application context, so any thread may
 * call it.
 */
package app.net.api;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.ui.util.AppContext;

public class ApiErrorHandler {
    private static ApiErrorHandler instance;
    /** Told about a session-end messageCode (E999011/E999013). */
    public ErrorListener sessionListener;

    public static synchronized ApiErrorHandler getInstance() {
        if (instance == null) {
            instance = new ApiErrorHandler();
        }
        return instance;
    }

    public void showNetworkError() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getInstance().getApplication(), "Network error, please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
