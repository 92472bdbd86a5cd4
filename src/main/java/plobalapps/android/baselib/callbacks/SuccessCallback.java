package plobalapps.android.baselib.callbacks;

/**
 * Called when an action succeeded.
 */
public interface SuccessCallback {

    void onSuccess();
}
