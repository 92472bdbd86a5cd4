package plobalapps.android.baselib.callbacks;

/**
 * Outcome of an API request.
 */
public interface ApiCallback {

    void onSuccess(Object response);

    void onError(Object error);
}
