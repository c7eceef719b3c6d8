/*
 * Handles product-id route lookups that dispatchRoute starts after it shows progress. Both success
 * and error hide that progress, and a success goes to handleResponse with the share flag captured
 * at construction.
 */
package app.router.auth;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

public class ProgressRouteCallback implements ResponseCallback {
    public final RouteDispatcher dispatcher;
    public final String shareFlag;

    @Override
    public boolean onErrorCode(String code, String message) {
        this.dispatcher.hideProgress();
        return false;
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        this.dispatcher.hideProgress();
        this.dispatcher.handleResponse(responseResult, this.shareFlag);
    }

    public ProgressRouteCallback(RouteDispatcher dispatcher, String shareFlag) {
        this.dispatcher = dispatcher;
        this.shareFlag = shareFlag;
    }
}
