/*
 * Opens the store listing through a VIEW intent whose URI is the play_store_package string
 * followed by the app's package name. It then plays a transition and calls markRateUsShown.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class RateUsClickListener implements View.OnClickListener {
    final CheckoutFragment2 fragment;

    RateUsClickListener(CheckoutFragment2 checkoutFragment2) {
        this.fragment = checkoutFragment2;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("MorPg-layout_rate_us-setOnClickListener");
        Intent startmarket = new Intent("android.intent.action.VIEW", Uri.parse(fragment.getString(R.string.play_store_package) + fragment.getActivity().getPackageName()));
        fragment.startActivity(startmarket);
        fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
        // Runs after startActivity, so if no app can handle the intent, the
        // ActivityNotFoundException stops this line from being reached.
        fragment.markRateUsShown();
    }
}
