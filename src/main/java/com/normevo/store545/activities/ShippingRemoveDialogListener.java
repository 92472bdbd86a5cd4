/*
 * Dialog button handler that asks the service to remove a shipping entry. It sends request 45 with
 * the remove tag and the entry's JSON, then shows a transparent loading layout. Exceptions go to
 * ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class ShippingRemoveDialogListener implements DialogInterface.OnClickListener {
    private final ShippingChargesActivity activity;
    /**
     * JSON of the entry to remove, passed on unchanged under the model JSON key.
     */
    private final String modelJson;

    ShippingRemoveDialogListener(ShippingChargesActivity activity, String modelJson) {
        this.activity = activity;
        this.modelJson = modelJson;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.activity.getString(R.string.remove));
            bundle.putString(this.activity.getString(R.string.tag_model_json), this.modelJson);
            this.activity.sendServiceRequest(45, bundle);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            // Color 0 is fully transparent, so the screen stays visible under the loader; the
            // loader appears only if sending did not throw.
            this.activity.loadingLayout.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ShippingRemoveDialogListener.class.getSimpleName()).execute();
        }
    }
}
