/*
 * Handles any button of a dialog on the product details screen. It shows a transparent progress
 * overlay and asks the activity to retry loading.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

class ProductDetailsDialogClickListener implements DialogInterface.OnClickListener {
    private final ProductDetailsActivity activity;

    ProductDetailsDialogClickListener(final ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The overlay is shown before retryLoading so it is already in place during the retry.
            // Exceptions go to a background error report.
            activity.progressOverlay.setVisibility(View.VISIBLE);
            activity.progressOverlay.setBackgroundColor(Color.TRANSPARENT);
            activity.retryLoading();
        } catch (Exception e) {
            new plobalapps.android.baselib.common.ErrorReportTask(activity,
                    e, "YOUR_APP_ID", "YOUR_API_KEY", ProductDetailsDialogClickListener.class.getSimpleName())
                    .execute();
        }
    }
}
