package plobalapps.android.baselib.callbacks;

/**
 * Result of a library request, delivered through onResult or onSuccess, failures through onFailure.
 */
public interface ResultListener {

    default void onResult(Object result) {
    }

    default void onSuccess(Object result) {
    }

    void onFailure(Object error);
}
