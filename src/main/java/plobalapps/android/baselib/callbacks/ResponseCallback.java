package plobalapps.android.baselib.callbacks;

/**
 * Response of a library request. Raw users implement onSuccess/onFailure, typed users
 * onResponse/onError; every method is optional.
 */
public interface ResponseCallback<T> {

    default void onSuccess(Object result) {
    }

    default void onFailure(Object error) {
    }

    default void onResponse(T response) {
    }

    default void onError(Throwable throwable) {
    }
}
