/*
 * Logs the tap on the profile's support row, then opens the store's contact page with an
 * ACTION_VIEW intent, started from the profile fragment.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.common.Utility;

/** The profile's support row: the store's contact page in the browser. */
class SupportClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    SupportClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-support-setOnClickListener");
        // The address is built by the shared utility from the relative path pages/contact.
        String url = Utility.getInstance(fragment.activity).buildWebUrl("pages/contact");
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
