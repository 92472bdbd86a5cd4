/*
 * Dialog button handler that asks the service to remove the entry with the given code. It builds a
 * bundle tagged with the remove string and holding the code, sends it as request 35 through the
 * activity, and shows the loading layout.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class PaymentRemoveDialogListener implements DialogInterface.OnClickListener {
    private final PaymentOptionsActivity activity;
    private final String code;

    PaymentRemoveDialogListener(PaymentOptionsActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.activity.getString(R.string.remove));
            bundle.putString(this.activity.getString(R.string.tag_code), this.code);
            // The loader is shown only after the request is sent. If building or sending throws,
            // the loader stays hidden and the error goes to ErrorReportTask.
            this.activity.sendServiceRequest(35, bundle);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            // Color 0 is fully transparent, so the screen underneath stays visible behind the
            // loader.
            this.activity.loadingLayout.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", PaymentRemoveDialogListener.class.getSimpleName()).execute();
        }
    }
}
