/*
 * Response callback for a product list request that forwards both outcomes to
 * ProductActivity.onProductsLoaded. Exceptions thrown from that call are printed rather than
 * propagated.
 */
package com.normevo.store545.activities;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.ProductModel;

class ProductListCallback
        implements
        ResponseCallback<ArrayList<ProductModel>, String, Boolean> {

    final ProductActivity activity;

    ProductListCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<ProductModel> arg0,
                           String title, Boolean hasError) {
        try {
            // The success call passes true, an empty message, the list, the negated hasError and
            // the title. A null hasError fails on unboxing and ends in the catch.
            activity.onProductsLoaded(true, "", arg0, !hasError,
                    title);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable arg0) {
        try {
            // The error call passes false, the no_prod_for_category message, no list, false and an
            // empty title.
            activity.onProductsLoaded(false,
                    activity.getString(R.string.no_prod_for_category), null,
                    false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
