package plobalapps.android.baselib.callbacks;

/**
 * Result of a library request. Implementers report a failure through onFailure or, in some
 * screens, through onError; both are optional.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    default void onFailure(Object error) {
    }

    default void onError(Object error) {
    }
}
