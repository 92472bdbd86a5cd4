package plobalapps.android.baselib.callbacks;

/**
 * Called when an action succeeded; such a callback serves wherever a LogoutCallback is asked for.
 */
public interface SuccessCallback extends LogoutCallback {

    void onSuccess();
}
