/*
 * Gift card row click: it logs an event prefixed with the fragment's log tag, then hands off to
 * the fragment's onLayoutClicked.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class GiftCardClickListener implements View.OnClickListener {
    final GiftCardFragment owner;

    GiftCardClickListener(GiftCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(owner.logTag + "layout_gift_card-setOnClickListener");
        owner.onLayoutClicked();
    }
}
