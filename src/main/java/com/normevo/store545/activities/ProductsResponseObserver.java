/*
 * RxJava observer that passes a product-list Bundle to ProductActivity.onProductsLoaded. It adds
 * its subscription to the activity's compositeDisposable, so disposing that container cancels the
 * request.
 */
package com.normevo.store545.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import java.util.ArrayList;

class ProductsResponseObserver implements io.reactivex.Observer<Bundle> {
    final ProductActivity activity;

    ProductsResponseObserver(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // REQUEST_STATUS true passes the list stored under the product_list string key, the
            // products_end flag and TAG. False, or a stream error, reports the
            // no-products-for-category message with a null list.
            if (bundle.getBoolean("REQUEST_STATUS")) {
                ArrayList products = bundle.getParcelableArrayList(activity.getResources().getString(R.string.product_list));
                activity.onProductsLoaded(true, "", products, bundle.getBoolean("products_end"), bundle.getString("TAG"));
            } else {
                activity.onProductsLoaded(false, activity.getString(R.string.no_prod_for_category), null,false,"");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            activity.onProductsLoaded(false, activity.getString(R.string.no_prod_for_category), null,false,"");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        activity.compositeDisposable.add(d);
    }

    @Override
    public void onComplete() {

    }
}
