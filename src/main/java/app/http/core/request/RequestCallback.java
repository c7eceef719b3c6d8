package app.http.core.request;

/**
 * Called on the main thread: onSuccess with the body of a 2xx reply, else onResult with the HTTP status, or -1 when
 * no reply came.
 */
public interface RequestCallback {
    void onResult(int code, String message);

    void onSuccess(String body);
}
