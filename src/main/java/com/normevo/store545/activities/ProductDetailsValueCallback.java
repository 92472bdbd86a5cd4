/*
 * String ValueCallback that holds the product details activity; onReceiveValue ignores its
 * argument, so receiving a value has no effect.
 */
package com.normevo.store545.activities;

import android.webkit.ValueCallback;

class ProductDetailsValueCallback implements ValueCallback<String> {

    final ProductDetailsActivity activity;

    ProductDetailsValueCallback(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    @Override
    public void onReceiveValue(String s) {
    }
}
