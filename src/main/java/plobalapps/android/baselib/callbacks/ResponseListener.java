package plobalapps.android.baselib.callbacks;

/**
 * Outcome of a request, success or failure.
 */
public interface ResponseListener {

    void onSuccess(Object result);

    void onFailure(Object error);
}
