package ecommerce.plobalapps.shopify.api.callbacks;

/**
 * Response of a store list request: the items, a title and an error flag.
 */
public interface ResponseCallback<A, B, C> {

    void onResponse(A result, B title, C hasError);

    void onError(Throwable throwable);
}
