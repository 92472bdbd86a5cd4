/*
 * Retry button on the payment error screen. It logs the tap and hides the error, content and
 * bottom layouts. When online, it shows a white loading view and sends two requests of type 26,
 * one tagged with the config string and one with the list string. Offline, it shows a
 * check-internet message. The click animation plays in both cases.
 */
package com.normevo.store545.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class PaymentRetryClickListener2 implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentRetryClickListener2(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("PayMPg-error_screen_retry_btn");
        activity.errorView.setVisibility(View.GONE);
        activity.contentLayout
                .setVisibility(View.GONE);
        activity.bottomLayout.setVisibility(View.GONE);
        if (activity.networkChecker.isConnected()) {
            activity.loadingView
                    .setVisibility(View.VISIBLE);
            activity.loadingView
                    .setBackgroundColor(Color.WHITE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG",
                    activity.getResources()
                            .getString(R.string.config));
            activity.sendRequest(26, bundle);

            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("TAG",
                    activity.getResources()
                            .getString(R.string.list));
            activity.sendRequest(26, bundle2);
        } else {
            activity.showMessage(activity
                    .getString(R.string.check_internet));
        }
        v.startAnimation(activity.clickAnimation);
    }
}
