/*
 * Closes the product details screen when any button of its dialog is pressed, without checking
 * which one.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ProductDetailsFinishClickListener implements DialogInterface.OnClickListener {
    private final ProductDetailsActivity activity;

    ProductDetailsFinishClickListener(final ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
