/*
 * Product request callback that forwards a response to the activity's getOptions with true and the
 * product, or with false and null on error.
 */
package com.normevo.store545.activities;

import plobalapps.android.baselib.callbacks.ResponseCallback;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.ProductModel;

class ProductDetailsResponseListener implements ResponseCallback<ProductModel> {
    final ProductDetailsActivity activity;

    ProductDetailsResponseListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductModel imagesList) {
        try {
            // Exceptions while handling a successful response are swallowed and not reported.
            activity.getOptions(true, imagesList);
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            activity.getOptions(false, null);
        } catch (Exception ex) {
            // Only a failure inside the error path is reported, using the activity's context and
            // the app id from AppConfig.
            new ErrorReportTask(activity.context, ex,
                    AppConfig.appInfo.getApp_id(), "",
                    ProductDetailsResponseListener.class.getSimpleName()).execute();
        }
    }
}
