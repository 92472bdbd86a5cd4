/*
 * Wraps a FragmentActivity and forwards the toolbar colour lookup to SessionHelper for that
 * activity.
 */
package plobalapps.android.baselib.core;

import androidx.fragment.app.FragmentActivity;

/** Session values for a screen; the toolbar colour is SessionHelper's. */
public class SessionManager {
    private final FragmentActivity activity;

    private SessionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new wrapper on every call, so callers share no state through this class.
     */
    public static SessionManager getInstance(FragmentActivity activity) {
        return new SessionManager(activity);
    }

    public int getToolbarColor() {
        return SessionHelper.getInstance(activity).getToolbarColor();
    }
}
