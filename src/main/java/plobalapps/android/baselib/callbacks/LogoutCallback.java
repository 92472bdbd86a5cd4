package plobalapps.android.baselib.callbacks;

/**
 * Called once a confirmed action (such as a logout) went through.
 */
public interface LogoutCallback {

    void onSuccess();
}
