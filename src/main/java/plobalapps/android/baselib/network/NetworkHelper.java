/*
 * Answers whether the device has a connected network, based on ConnectivityManager's active
 * network. A single shared instance is kept, bound to an application context, and the other two
 * query methods delegate to isConnected.
 */
package plobalapps.android.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import plobalapps.android.baselib.utils.AppLogger;

/** Tells whether the device has a network connection. */
public class NetworkHelper {
    private static final String TAG = "NetworkHelper";
    private static NetworkHelper instance;

    private final Context context;

    private NetworkHelper(Context context) {
        this.context = context;
    }

    /** One instance per application context. */
    public static synchronized NetworkHelper getInstance(Context context) {
        // Prefers the application context so that the shared instance does not keep an Activity
        // alive. It falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compares contexts by reference, so a call with a different context replaces the shared
        // instance.
        if (instance == null || instance.context != app) {
            instance = new NetworkHelper(app);
        }
        return instance;
    }

    public boolean isConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Returns false both when there is no active network and when a network exists but is
            // not connected.
            return info != null && info.isConnected();
        } catch (Exception e) {
            AppLogger.log(TAG, "isConnected: " + e);
            return false;
        }
    }

    /** The same as isConnected. */
    public boolean isOnline() {
        return isConnected();
    }

    /** The same as isConnected. */
    public boolean isNetworkAvailable() {
        return isConnected();
    }
}
