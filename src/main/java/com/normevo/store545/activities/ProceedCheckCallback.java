/*
 * Turns a string result, parsed as a JSON object, into a ResultCallback outcome for
 * ProductDetailsActivity. A false or missing "proceed" calls onFailure with the "message" field,
 * or an empty string when that field is absent. Empty input and input that fails to parse both
 * count as success. With a null callback, every branch returns without effect.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResultCallback;

class ProceedCheckCallback implements ValueCallback<String>
    {
        final ProductDetailsActivity activity;
        final ResultCallback callback;
        ProceedCheckCallback(ProductDetailsActivity productDetailsActivity, ResultCallback callback) {
            this.activity = productDetailsActivity;
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(String s) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject json = new JSONObject(s);
                    boolean proceed;
                    // A missing or JSON-null "proceed" counts as false; e.g. {"message":"Sold
                    // out"} leads to onFailure("Sold out").
                    if (json.isNull("proceed")) {
                        proceed = false;
                    } else {
                        proceed = json.getBoolean("proceed");
                    }
                    if (proceed) {
                        if (this.callback != null) {
                            this.callback.onSuccess(null);
                            return;
                        }
                        return;
                    }
                    String message = "";
                    if (!json.isNull("message")) {
                        message = json.getString("message");
                    }
                    if (this.callback != null) {
                        this.callback.onFailure(message);
                    }
                } catch (Exception e) {
                    if (this.callback != null) {
                        this.callback.onSuccess(null);
                    }
                }
            } else if (this.callback != null) {
                this.callback.onSuccess(null);
            }
        }
    }
