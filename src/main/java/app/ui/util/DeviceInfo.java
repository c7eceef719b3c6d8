/*
 * Static helpers for device and package facts: the current process name, a device id, manifest
 * meta-data, the external files path, the version name and the debuggable flag. getDeviceId
 * computes its value once. It prefers a copy saved in preferences, then ANDROID_ID, then the
 * telephony device id, then a random UUID. It saves the result so later launches reuse it.
 * getDeviceId, getMetaData and getExternalDir reach the Application through AppContext.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {

    public static String deviceId;

    /**
     * Scans the running app processes for the entry whose pid matches this process; returns null
     * when the list is null or no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> l = activityManager.getRunningAppProcesses();
        if (l != null) {
            Iterator i = l.iterator();

            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    public static String getDeviceId() {
        // Double-checked locking: the outer check skips the lock once an id exists, and the inner
        // check stops two threads from both generating one.
        if (deviceId == null) {
            synchronized (DeviceInfo.class) {
                if (deviceId == null) {
                    String deviceIdSaved = PrefsUtil.getString("ab_device_id.xml", "ab_device_id", "");
                    if (!deviceIdSaved.isEmpty()) {
                        deviceId = deviceIdSaved;
                    } else {
                        final String id = Settings.Secure.getString(AppContext.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // Every other value is turned into a name-based UUID, so the same
                            // ANDROID_ID always yields the same string; a null id makes getBytes
                            // throw, which ends up rethrown below.
                            if (!"9774d56d682e549c".equals(id)) {
                                deviceId = UUID.nameUUIDFromBytes(
                                        id.getBytes("utf8")).toString();
                            } else {
                                final TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                                // Reading the telephony id needs a permission: a SecurityException
                                // falls back to a random UUID, and so does a null id.
                                @SuppressLint("MissingPermission") final String tmDeviceId = tm.getDeviceId();
                                deviceId = (tmDeviceId != null ? UUID.nameUUIDFromBytes(tmDeviceId
                                        .getBytes("utf8")) : UUID.randomUUID())
                                        .toString();
                            }
                        } catch (SecurityException e) {
                            deviceId = UUID.randomUUID().toString();
                        } catch (Exception e) {
                            // Other failures, such as an unknown charset, are rethrown as
                            // unchecked exceptions.
                            throw new RuntimeException(e);
                        }
                        // Saving the id keeps it stable across restarts, even when it came from a
                        // random UUID.
                        PrefsUtil.putString("ab_device_id.xml", "ab_device_id", deviceId);
                    }
                }
            }
        }
        return deviceId;
    }

    public static String getMetaData(String key) {
        try {
            ApplicationInfo appInfo = AppContext.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(AppContext.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the key is absent; any exception, including a missing meta-data
            // bundle, yields an empty string instead.
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static void putMetaData(Application app, String key, String value) {
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            appInfo.metaData.putString(key, value);
        } catch (Exception e) {
            Log.e("d.f.b.h.c", e.getMessage());

        }
    }

    public static String getExternalDir() {
        // Passing null asks for the top-level external files directory of the app.
        return AppContext.getInstance().getApplication().getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        // True only when application info exists and its flags include FLAG_DEBUGGABLE.
        return context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
