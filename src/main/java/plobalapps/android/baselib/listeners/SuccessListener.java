package plobalapps.android.baselib.listeners;

/**
 * Called when an action succeeded.
 */
public interface SuccessListener {

    void onSuccess();
}
