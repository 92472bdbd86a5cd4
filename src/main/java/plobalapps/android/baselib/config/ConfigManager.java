/*
 * Lazily created process-wide singleton that keeps the application context, or the given context
 * if that is null. The first caller's context wins, and later arguments are ignored.
 */
package plobalapps.android.baselib.config;

import android.content.Context;

/** The app's config singleton. */
public class ConfigManager {
    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
