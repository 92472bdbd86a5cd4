package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;
import android.os.Bundle;

import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Reads the checkout of AppConfig.cartToken again, as ShopifyRequestTask reads it (a bundle of
 * null reads it as it is): after a payment page, the checkout's JSON goes to onSuccess, else the
 * server's message to onFailure, on the main thread.
 */
public class CheckoutTask extends ShopifyRequestTask {

    public CheckoutTask(int code, Object handler, Context context, Bundle bundle, boolean buyNow, ResponseCallback callback) {
        super(code, handler, context, bundle == null ? listBundle("list") : bundle, callback);
    }
}
