/*
 * WebView string callback bound to the product details activity; onReceiveValue does nothing, so
 * any value it receives is discarded.
 */
package com.normevo.store545.activities;

import android.webkit.ValueCallback;

class ProductDetailsReceiver implements ValueCallback<String> {

    final ProductDetailsActivity activity;

    ProductDetailsReceiver(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    @Override
    public void onReceiveValue(String s) {
    }
}
