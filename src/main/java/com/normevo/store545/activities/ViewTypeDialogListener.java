/*
 * Handles a dialog button by showing the product screen's loader over a transparent background,
 * then sending request 16 with a bundle whose ID is the get_view_type string.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class ViewTypeDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ViewTypeDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // The loader is made visible before the request goes out; its transparent background
            // leaves the content beneath it visible.
            activity.loaderLayout.setVisibility(View.VISIBLE);
            activity.loaderLayout.setBackgroundColor(Color.TRANSPARENT);
            Bundle bundle = new Bundle();
            bundle.putString("ID", activity.getString(R.string.get_view_type));
            // The ID entry carries the string resource value, not the resource id.
            activity.sendRequest(16, bundle);
        } catch (Exception e) {
            // Any failure in showing the loader or sending is reported in the background instead
            // of crashing the dialog click.
            new ErrorReportTask(activity, e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    ViewTypeDialogListener.class.getSimpleName()).execute();
        }

    }
}
