package app.net.api;

/**
 * Reply of one API call, on the main thread: onResponse with the decoded envelope (business errors included), or
 * onErrorCode for a transport error (false = not handled: ApiClient shows the network error).
 */
public interface ResponseCallback {
    void onResponse(ResponseResult result);

    boolean onErrorCode(String code, String message);
}
