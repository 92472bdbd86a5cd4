/*
 * Thin wrapper over android.util.Log: log writes at info level and debug at debug level, under the
 * caller's tag.
 */
package plobalapps.android.baselib.utils;

import android.util.Log;

/** The library's log: android.util.Log underneath. */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
