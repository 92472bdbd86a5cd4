// Stand-in for the Intercom SDK, which no registry here serves: only the members this app calls.
// It talks to nobody; it only keeps what it was told.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

/**
 * Keeps the keys it was initialised with and the current user (identified, anonymous or none).
 */
public class Intercom {

    private static final String TAG = "Intercom";
    private static final Intercom CLIENT = new Intercom();

    private String apiKey;
    private String appId;
    private Registration user;
    private boolean unidentifiedUser;

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        CLIENT.apiKey = apiKey;
        CLIENT.appId = appId;
        Log.d(TAG, "initialize appId=" + appId);
    }

    public static Intercom client() {
        return CLIENT;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        user = registration;
        unidentifiedUser = false;
        Log.d(TAG, "registerIdentifiedUser " + registration);
    }

    public synchronized void registerUnidentifiedUser() {
        user = null;
        unidentifiedUser = true;
        Log.d(TAG, "registerUnidentifiedUser");
    }

    public synchronized void logout() {
        user = null;
        unidentifiedUser = false;
        Log.d(TAG, "logout");
    }
}
