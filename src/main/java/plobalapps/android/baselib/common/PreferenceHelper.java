/*
 * Singleton with no state of its own that wraps SharedPreferences access. Each call names the file
 * and key and opens the file in private mode. The general getters and setters log and swallow
 * exceptions, and reads return the caller's default. Writes use apply, which queues the disk write
 * while making the value visible to later reads in the same process.
 */
package plobalapps.android.baselib.common;

import android.content.Context;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;

/** Reads and writes values in a named SharedPreferences file. */
public class PreferenceHelper {
    private static final String TAG = "PreferenceHelper";
    private static PreferenceHelper instance;

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * The context is ignored; every caller gets the same instance.
     */
    public static PreferenceHelper getInstance(Context context) {
        return getInstance();
    }

    public long getLong(Context context, String prefsName, String key, long defaultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
        } catch (Exception e) {
            AppLogger.log(TAG, "getLong " + key + ": " + e);
            // For example, a key holding a String makes getLong throw ClassCastException, and
            // defaultValue is returned instead.
            return defaultValue;
        }
    }

    public void putLong(Context context, String prefsName, String key, long value) {
        try {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        } catch (Exception e) {
            AppLogger.log(TAG, "putLong " + key + ": " + e);
        }
    }

    public void saveString(Context context, String prefsName, String key, String value) {
        try {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        } catch (Exception e) {
            AppLogger.log(TAG, "saveString " + key + ": " + e);
        }
    }

    /** The device's push token saved under "device_token" in "app_settings", or "". */
    public String getSavedToken(Context context) {
        // Unlike the methods above, there is no try here, so a null context or a non-String value
        // under this key throws to the caller.
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("device_token", "");
    }

    /** Whether the app offers several languages (from the app config). */
    public boolean isMultiLanguageEnabled() {
        // Reads the static flag directly, so the result follows whatever AppConfig currently
        // holds.
        return AppConfig.Flags.multiLanguage;
    }
}
