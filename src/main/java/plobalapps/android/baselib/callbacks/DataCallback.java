package plobalapps.android.baselib.callbacks;

/**
 * Outcome of a data load.
 */
public interface DataCallback {

    void onSuccess(Object result);

    void onFailure(Object error);
}
