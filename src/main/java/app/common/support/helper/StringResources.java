/*
 * Static helpers with no state. The guest check reads the session token from UserInfo. buildParams
 * and requestWithMode build fastjson request data and pass it to ApiClient. The remaining helpers
 * build strings and inflate layouts.
 */
package app.common.support.helper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalbevex.djcore.common.UserInfo;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;

/**
 * Small shared helpers: the guest check, request parameter building, string building and layout
 * inflation.
 */
public class StringResources {

    /** True while no user is logged in (no session token). */
    public static boolean isGuestMode() {
        // A null or empty token both count as a guest.
        return TextUtils.isEmpty(UserInfo.getInstance().getToken());
    }

    public static JSONObject buildParams(String key1, Object value1, String key2, Object value2) {
        JSONObject params = new JSONObject();
        params.put(key1, value1);
        // If key2 equals key1, the second value replaces the first.
        params.put(key2, value2);
        return params;
    }

    /** Sends pointCode with empty data. */
    public static void requestWithMode(ApiClient client, String pointCode, boolean needSign, boolean needEncrypt, ResponseCallback callback) {
        // The data is always an empty JSONObject, so only the point code and the sign and encrypt
        // flags vary.
        client.sendRequest(pointCode, new JSONObject(), needSign, needEncrypt, callback);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendInt(StringBuilder builder, int number, String suffix) {
        // Appends to the caller's builder and returns its whole content; calling this again on the
        // same builder keeps growing it.
        return builder.append(number).append(suffix).toString();
    }

    public static String join(int number, String suffix) {
        // Example: join(3, "px") returns "3px".
        return appendInt(new StringBuilder(), number, suffix);
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // Only the inflater comes from parent's context; root and attachToRoot decide where the
        // view is placed.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
