/*
 * Runs ShopifyRequestTask's discount-code checkout change but reports to an ApiCallback. deliver
 * is overridden so success maps to onSuccess and failure to onError.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.callbacks.ApiCallback;

/** Applies or removes the checkout's discount code (bundle: "TAG" tag_apply|remove, tag_code); see ShopifyRequestTask. */
public class DiscountCodeRequest extends ShopifyRequestTask {
    private final ApiCallback callback;

    public DiscountCodeRequest(int code, Object handler, Context context, Bundle bundle, ApiCallback callback) {
        // This constructor leaves the base ResponseCallback unset, so reporting depends on the
        // deliver override below.
        super(DISCOUNT_CODE, context, bundle);
        this.callback = callback;
    }

    @Override
    protected void deliver(boolean success, Object result) {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }
}
