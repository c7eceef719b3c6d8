package app.log;

import android.util.Log;

/**
 * The app's log helper over android.util.Log. debug, info, log and logInfo write only while debug
 * output is on (App.onCreate switches it off); error always writes.
 */
public class Logger {
    public static volatile boolean debug = true;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
