/*
 * Runs runtime permission requests for an Activity or either Fragment type and routes the outcome
 * to a PermissionCallback. requestPermissions checks which permissions are missing. It then goes
 * through requestWithRationale, which either shows an explanation dialog or asks the system
 * directly, and it stores the callback in callbacks under the request code. The host must forward
 * the system result to handleRequestResult. That method takes the callback out of the map and
 * either reports success or shows a dialog listing the needed permissions, with a shortcut to the
 * app's settings page. All callers share the one instance from getInstance.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.widget.MessageDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    public static PermissionManager instance;
    /**
     * Pending callbacks keyed by request code; a second request with the same code replaces the
     * first, and handleRequestResult removes the entry before using it.
     */
    public Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    public static PermissionManager getInstance() {
        // Created on the first call and reused afterwards, so every caller sees the same callbacks
        // map.
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Returns true as soon as one permission is not granted; an empty array yields false.
     */
    public final boolean hasUngrantedPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 需要向用户解释权限用途时先弹窗说明，否则直接申请权限
     */
    public final void requestWithRationale(final Activity activity, String rationale, final String[] permissions, final int requestCode, final PermissionCallback callback) {
        // A single permission the system wants explained is enough to show the dialog for the
        // whole set.
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldShowRequestPermissionRationale = true;
                break;
            }
        }

        // Request code 10000 never gets the explanation dialog and always goes straight to the
        // system prompt.
        if (shouldShowRequestPermissionRationale && requestCode != 10000) {
            MessageDialogFragment dialogFragment = new MessageDialogFragment();

            dialogFragment.title = "权限使用提示";
            dialogFragment.message = rationale;
            dialogFragment.messageGravity = Gravity.LEFT;

            // The button labelled 取消 (cancel) sits in the positive slot and the one labelled 确认
            // (confirm) in the negative slot, so the listener fields follow the slot, not the
            // label.
            final PermissionDeniedClick permissionDeniedClick = new PermissionDeniedClick(this, callback);
            dialogFragment.positiveText = "取消";
            dialogFragment.positiveListener = permissionDeniedClick;
            dialogFragment.dismissOnNegative = true;

            // Confirming sends the real system request through PermissionRequestClick with the
            // same code, permissions and callback.
            final PermissionRequestClick requestClickListener = new PermissionRequestClick(this, requestCode, callback, activity, permissions);
            dialogFragment.negativeText = "确认";
            dialogFragment.negativeListener = requestClickListener;
            dialogFragment.dismissOnPositive = true;

            dialogFragment.withCancelable(false);
            dialogFragment.show(activity.getFragmentManager(), "permission");
        } else {
            // No explanation needed: ask the system right away; the result returns through the
            // host to handleRequestResult.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 处理系统弹窗中的授权结果
     */
    public void handleRequestResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Below Android 6.0 nothing happens here, since requestPermissions already reported
        // granted on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final PermissionCallback callback = callbacks.get(requestCode);
            // Removed before any other check so each stored callback fires for at most one result;
            // a code with no stored callback is ignored.
            callbacks.remove(requestCode);
            if (callback == null)
                return;
            // One non-granted result makes the whole request count as denied.
            boolean hasGrantedAllPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasGrantedAllPermission = false;
                    break;
                }
            }

            if (hasGrantedAllPermission) {
                callback.onPermissionGranted();
                return;
            }
            // Code 10000 reports denial directly, without the settings dialog.
            if (requestCode == 10000) {
                callback.onPermissionDenied();
                return;
            }
            String appName = getAppName(activity.getApplicationContext());

            // For CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, the text becomes the
            // app name, a camera bullet and one storage bullet. The contains checks stop a
            // category from repeating, so the write-storage text is dropped once the read-storage
            // one is in. Every requested permission is listed, not only the refused ones, and
            // permissions outside these six add nothing.
            String message = appName + "需要以下权限才能正常使用：" + "\n\n";

            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.CAMERA) && !message.contains("相机权限")) {
                    message += "•相机权限：\n\t仅用来拍照\n\n";
                } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && !message.contains("存储权限")) {
                    message += "•存储权限：\n\t读取文件，用来显示使用\n\n";
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !message.contains("存储权限")) {
                    message += "•存储权限：\n\t存储文件，降低流量消耗\n\n";
                } else if (permission.equals(Manifest.permission.READ_PHONE_STATE) && !message.contains("电话权限")) {
                    message += "•电话权限：\n\t获取设备编号\n\n";
                } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && !message.contains("定位权限")) {
                    message += "•定位权限：\n\t获取地理位置\n\n";
                } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !message.contains("定位权限")) {
                    message += "•定位权限：\n\t获取地理位置\n\n";
                }
            }

            MessageDialogFragment dialogFragment = new MessageDialogFragment();

            dialogFragment.title = "权限使用提示";
            dialogFragment.message = message;
            dialogFragment.messageGravity = Gravity.LEFT;
            // The binder does nothing with the content view.
            dialogFragment.binder = new MessageDialogFragment.ContentBinder() {
                @Override
                public void bind(TextView content) {
                }
            };
            // The 取消 (cancel) button, in the positive slot, reports denial to the callback.
            View.OnClickListener deniedListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPermissionDenied();
                }
            };
            dialogFragment.positiveText = "取消";
            dialogFragment.positiveListener = deniedListener;
            dialogFragment.dismissOnNegative = true;

            // The 前往开启 (go enable) button, in the negative slot, opens the app's details page; the
            // callback is not called on this path, so the caller hears nothing until it requests
            // again.
            View.OnClickListener negativeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent localIntent = buildSettingsIntent(activity);
                    activity.startActivity(localIntent);
                }
            };
            dialogFragment.negativeText = "前往开启";
            dialogFragment.negativeListener = negativeListener;
            dialogFragment.dismissOnPositive = true;

            dialogFragment.withCancelable(false);
            dialogFragment.show(activity.getFragmentManager(), "permissionNext");
        }
    }

    /**
     * 构建应用详情设置页的Intent，引导用户前去开启权限
     */
    public final Intent buildSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From API 9 up it targets this package's details page through a package: URI; below that
        // the intent carries no action or data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        return intent;
    }

    /**
     * 获取应用名称
     */
    public final synchronized String getAppName(Context context) {
        // Resolves the label resource of this package; any exception, including a missing label
        // resource, falls back to 本应用 (this app).
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "本应用";
        }
    }

    /**
     * 请求权限
     *
     * @param object      传入的obj，可空
     * @param rationale   对于申请权限的理由说明
     * @param permissions 需要申请的权限
     * @param requestCode 申请的标记code
     * @param callback    申请权限的回调
     */
    public synchronized void requestPermissions(Object object, String rationale, String[] permissions, int requestCode, final PermissionCallback callback) {
        // Null or empty permissions return without calling the callback at all.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Before Android 6.0 there is no runtime prompt, so the callback is told granted
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each host type is resolved to its Activity, which does the permission check and
            // shows the dialogs.
            if (object instanceof Activity) {
                if (hasUngrantedPermission((Activity) object, permissions)) {
                    requestWithRationale((Activity) object, rationale, permissions, requestCode, callback);
                    // Stored after the request is started; the system result arrives later through
                    // handleRequestResult, which finds it here.
                    callbacks.put(requestCode, callback);
                } else {
                    // Everything already granted: report success synchronously without asking.
                    if (null != callback)
                        callback.onPermissionGranted();
                }

            } else if (object instanceof Fragment) {
                if (hasUngrantedPermission(((Fragment) object).getActivity(), permissions)) {
                    requestWithRationale(((Fragment) object).getActivity(), rationale, permissions, requestCode, callback);
                    callbacks.put(requestCode, callback);
                } else {
                    if (null != callback)
                        callback.onPermissionGranted();
                }

            } else if (object instanceof android.app.Fragment) {
                if (hasUngrantedPermission(((android.app.Fragment) object).getActivity(), permissions)) {
                    requestWithRationale(((android.app.Fragment) object).getActivity(), rationale, permissions, requestCode, callback);
                    callbacks.put(requestCode, callback);
                } else {
                    if (null != callback)
                        callback.onPermissionGranted();
                }
            } else {
                // Any other host, including null, is reported as denied.
                if (null != callback)
                    callback.onPermissionDenied();
            }

        } else {
            if (null != callback)
                callback.onPermissionGranted();
        }
    }
}
