package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/** Applies or removes the checkout's discount code (bundle: "TAG" tag_apply|remove, tag_code); see ShopifyRequestTask. */
public class CouponCodeRequest extends ShopifyRequestTask {

    public CouponCodeRequest(int code, Object handler, Context context, Bundle bundle, ResponseCallback callback) {
        super(DISCOUNT_CODE, handler, context, bundle, callback);
    }
}
