/*
 * Replaces the activity's productJson with the JSON given at construction and applies it.
 */
package com.normevo.store545.activities;

import org.json.JSONObject;

class ProductJsonUpdateTask implements Runnable {
    private final ProductDetailsActivity.ResponseHandler owner;
    private final JSONObject json;

    ProductJsonUpdateTask(final ProductDetailsActivity.ResponseHandler owner,
                          final JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // productJson is reset to an empty object first, so a null json leaves it empty and
            // skips applyProductJson. Exceptions while applying are swallowed, and whatever state
            // was reached stays.
            owner.activity.productJson = new JSONObject();
            if (json != null) {
                owner.activity.productJson = json;
                owner.activity.applyProductJson();
            }
        } catch (Exception e) {
            // failures while applying the product data are ignored
        }
    }
}
