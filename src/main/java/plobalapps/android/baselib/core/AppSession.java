/*
 * Lazily created singleton that stores the application context, or the given context when that is
 * null. Only the first call's context is kept, and later getInstance arguments are ignored.
 */
package plobalapps.android.baselib.core;

import android.content.Context;

/** The app's session singleton. */
public class AppSession {
    private static AppSession instance;

    private final Context context;

    private AppSession(Context context) {
        this.context = context;
    }

    public static synchronized AppSession getInstance(Context context) {
        if (instance == null) {
            instance = new AppSession(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
