/*
 * Handles a tap on the product list's new-updates banner. If updates are pending, it resets to
 * page 0, passes them to access$10800, calls access$9000 with false, then clears the pending data
 * and the flag. The banner is hidden in every case.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class UpdatesClickListener implements View.OnClickListener {
    final ProductListFragment fragment;

    UpdatesClickListener(ProductListFragment productListFragment) {
        this.fragment = productListFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(this.fragment.logTag + "new_updates_available_click-setOnClickListener");
        if (this.fragment.hasNewUpdates) {
            this.fragment.currentPage = 0;
            ProductListFragment.access$10800(this.fragment, this.fragment.pendingUpdates);
            ProductListFragment.access$9000(this.fragment, false);
            // pendingUpdates is cleared only after being passed on, and hasNewUpdates is reset
            // with it, so a second tap just hides the banner.
            this.fragment.pendingUpdates = null;
            this.fragment.hasNewUpdates = false;
        }
        this.fragment.updatesBanner.setVisibility(View.GONE);
    }
}
