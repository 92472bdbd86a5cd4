/*
 * Marks a tapped payment option as selected in the PaymentOptionsActivity adapter and redraws the
 * list. PaymentPayNowClickListener later reads this selection from the same adapter.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.common.ErrorReportTask;

class PaymentOptionItemClickListener implements AdapterView.OnItemClickListener {
    private final PaymentOptionsActivity activity;

    PaymentOptionItemClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            AnalyticsTracker.log("PayMPg-payment_mode_listview-setOnItemClickListener-position-" + i);
            // The pay-now handler treats -1 as nothing selected, so storing the tapped position
            // here is what lets payment go ahead.
            this.activity.paymentOptionsAdapter.selectedPosition = i;
            this.activity.paymentOptionsAdapter.notifyDataSetChanged();
            PaymentOptionsModel paymentOptionsModel = this.activity.paymentOptionsAdapter.paymentOptions.get(this.activity.paymentOptionsAdapter.selectedPosition);
        } catch (Exception e) {
            // Any failure, such as a position past the end of paymentOptions, is passed to
            // ErrorReportTask and does not escape the click.
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", PaymentOptionItemClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
