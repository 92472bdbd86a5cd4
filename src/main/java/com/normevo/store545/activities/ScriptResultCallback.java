/*
 * Receives a string result through WebView's ValueCallback interface while holding the owning
 * ProductWebViewClient. TextUtils.isEmpty skips null and empty values.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback<String> {
    final ProductDetailsActivity.ProductWebViewClient client;

    ScriptResultCallback(ProductDetailsActivity.ProductWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onReceiveValue(String value) {
        if(!TextUtils.isEmpty(value)){
            int length = value.length();
        }
    }
}
