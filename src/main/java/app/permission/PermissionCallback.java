/*
 * Receives the outcome of a permission request: granted or denied.
 */
package app.permission;

public interface PermissionCallback {

    /**
     * 授权成功的回调
     */
    void onPermissionGranted();

    /**
     * 授权失败的回调
     */
    void onPermissionDenied();
}
