package app.common.util.helper;

import android.text.TextUtils;

import com.dalbevex.djcore.common.UserInfo;

public class AppUtils {

    /** True while no user is logged in (no session token): the caller then opens the login page. */
    public static boolean needLogin() {
        return TextUtils.isEmpty(UserInfo.getInstance().getToken());
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
