/*
 * When the dialog is cancelled, completes the pending file callback with null and clears it. If no
 * callback is pending, the call throws and the exception is ignored.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ProductDetailsCancelListener implements DialogInterface.OnCancelListener {
    final ProductDetailsActivity activity;

    ProductDetailsCancelListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        } catch (Exception e) {
            // ignore
        }
    }
}
