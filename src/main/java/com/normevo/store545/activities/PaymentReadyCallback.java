/*
 * Finishes the Google Pay readiness check for the payment options screen. It stores the answer in
 * androidPayReady. When ready it shows the full option list; when not, it shows the list with
 * Android Pay removed and hides the Android Pay view. The loading view is then swapped for the
 * content and bottom layouts on every path.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.ApiException;

import java.util.ArrayList;

import plobalapps.android.baselib.utils.AppLogger;

class PaymentReadyCallback implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {

    final PaymentOptionsActivity activity;
    final ArrayList list;
    final Bundle bundle;

    PaymentReadyCallback(PaymentOptionsActivity activity, ArrayList list, Bundle bundle) {
        this.activity = activity;
        this.list = list;
        this.bundle = bundle;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
        try {
            // getResult rethrows a failed task's ApiException so the catch below handles it; other
            // failure types are not caught in this method.
            boolean result = task.getResult(ApiException.class);
            activity.androidPayReady = result;
            if (result) {
                activity.showPaymentOptions(list, bundle);
            } else {
                ArrayList availableList = activity.removeAndroidPay(list);
                activity.showPaymentOptions(availableList, bundle);
                activity.androidPayView.setVisibility(View.GONE);
                AppLogger.log("PayMPg-", "Android Pay was not available");
            }
            // Both branches end loading and show the content. An ApiException is handled as not
            // ready below.
            activity.loadingView
                    .setVisibility(View.GONE);
            activity.contentLayout
                    .setVisibility(View.VISIBLE);
            activity.bottomLayout.setVisibility(View.VISIBLE);

        } catch (ApiException exception) {
            // This path mirrors the not-ready branch, so the user still sees the remaining payment
            // options after a failed check.
            Log.w("isReadyToPay failed", exception);
            activity.androidPayReady = false;
            activity.showPaymentOptions(activity.removeAndroidPay(list), bundle);
            activity.androidPayView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
