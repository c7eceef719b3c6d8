/*
 * Static wrappers over SharedPreferences files, each opened by name in private mode from the
 * Application that AppContext supplies. The getters return the given default when the key is
 * absent, and each put method writes a single key and commits at once.
 */
package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static  int getInt(String prefsName, String key, int defaultValue){
        return getPrefs(prefsName).getInt(key,defaultValue);
    }

    public static  SharedPreferences.Editor edit(String prefsName){
        return getPrefs(prefsName).edit();
    }

    public static String getString(String prefsName, String key, String defaultValue){
        return getPrefs(prefsName).getString(key,defaultValue);
    }

    public static boolean getBoolean(String prefsName,String key,boolean defaultValue)
    {
        return getPrefs(prefsName).getBoolean(key,defaultValue);
    }

    /**
     * Looks the file up on every call, so the Application must be reachable; if it is not,
     * getApplication throws.
     */
    public static SharedPreferences getPrefs(String prefsName) {
        return
                AppContext.getInstance().getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putInt(String prefsName, String key, int value) {
        SharedPreferences.Editor editor = edit(prefsName);
        editor.putInt(key, value);
        // commit writes synchronously and returns a boolean, which is discarded here.
        editor.commit();
    }

    public static void putString(String prefsName, String key, String value) {
        SharedPreferences.Editor editor = edit(prefsName);
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = edit(fileName);
        editor.putBoolean(key, value);
        editor.commit();
    }

}
