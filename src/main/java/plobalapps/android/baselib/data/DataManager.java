/*
 * Lazily creates one process-wide instance that holds a Context.
 */
package plobalapps.android.baselib.data;

import android.content.Context;

/** The app's data singleton. */
public class DataManager {
    private static DataManager instance;

    private final Context context;

    private DataManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so racing first calls build only one instance. It prefers the application
     * context so that no activity is retained, and later calls ignore their argument.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
