/*
 * When the device is online, this click handler fetches delivery data again using the fragment's
 * stored request. When it is offline, it shows a check-internet toast instead.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class CheckInternetClickListener implements View.OnClickListener {

    final DeliveryFragment fragment;

    CheckInternetClickListener(DeliveryFragment deliveryFragment) {
        this.fragment = deliveryFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.internetChecker.isOnline()) {
            // The stored fragment.request is reused, so the last request kept on the fragment is
            // sent again.
            fragment.fetchDelivery(fragment.request);
        } else {
            fragment.showToast(fragment.context.getResources().getString(R.string.check_internet));
        }
    }

}
