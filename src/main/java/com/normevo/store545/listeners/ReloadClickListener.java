/*
 * Retry button handler for delivery data. It hides the retry view, then fetches again with the
 * stored request when online, or shows the retry view again when offline. Either way it plays the
 * retry animation on the tapped view.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final DeliveryFragment fragment;

    ReloadClickListener(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retryView.setVisibility(View.GONE);
        if (fragment.internetChecker.isOnline()) {
            fragment.retryFetch(fragment.request);
        } else {
            fragment.retryView.setVisibility(View.VISIBLE);
        }
        v.startAnimation(fragment.retryAnimation);
    }
}
