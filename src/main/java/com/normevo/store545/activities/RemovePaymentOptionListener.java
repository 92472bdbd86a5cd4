/*
 * Confirms removal of a saved payment option. On click it sends request 45 to
 * PaymentOptionsActivity with the remove tag and the option's JSON, then shows a transparent
 * loading overlay. Any exception goes to ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class RemovePaymentOptionListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Serialized model of the option to remove, passed on unchanged under the tag_model_json key.
     */
    final String json;
    final PaymentOptionsActivity activity;
    RemovePaymentOptionListener(PaymentOptionsActivity paymentOptionsActivity, String str) {
        this.activity = paymentOptionsActivity;
        this.json = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.activity.getString(R.string.remove));
            bundle.putString(this.activity.getString(R.string.tag_model_json), this.json);
            this.activity.sendRequest(45, bundle);
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.loadingView.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", RemovePaymentOptionListener.class.getSimpleName()).execute();
        }
    }
}
