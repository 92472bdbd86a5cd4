/*
 * Dialog button handler that asks the shipping charges activity to remove one tag. It sends
 * service request 35 carrying a remove action and the tag code, then shows the progress overlay.
 * Any failure is passed to ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class ShippingRemoveTagDialogListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;
    final String tag;

    ShippingRemoveTagDialogListener(ShippingChargesActivity activity, String mTag) {
        this.activity = activity;
        this.tag = mTag;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        try {
            Bundle extraData = new Bundle();
            // The action goes under "TAG" and the tag code under the tag_code resource key; both
            // must match what sendServiceRequest carries for request 35.
            extraData.putSerializable("TAG", activity.getString(R.string.remove));
            extraData.putString(activity.getString(R.string.tag_code), tag);

            // The request code and bundle go unchanged to the activity's sendServiceRequest, which
            // decides how the removal is carried out.
            activity.sendServiceRequest(35, extraData);

            // The overlay appears only after the request has been handed off, and its background
            // is set to colour 0, fully transparent.
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.progressLayout.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    ShippingRemoveTagDialogListener.class.getSimpleName()).execute();
        }
    }

}
