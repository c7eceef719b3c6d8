/*
 * Receives attribute-based route lookups from dispatchRoute and passes each successful response,
 * with the share flag captured at construction, to handleResponse. Unlike ProgressRouteCallback,
 * it hides no progress, because that path shows none.
 */
package app.router.auth;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

public class RouteResponseCallback implements ResponseCallback {
    public final RouteDispatcher dispatcher;
    public final String shareFlag;

    @Override
    public void onResponse(ResponseResult responseResult) {
        this.dispatcher.handleResponse(responseResult, this.shareFlag);
    }

    public RouteResponseCallback(RouteDispatcher dispatcher, String shareFlag) {
        this.dispatcher = dispatcher;
        this.shareFlag = shareFlag;
    }

    @Override
    public boolean onErrorCode(String code, String message) {
        return false;
    }
}
