/*
 * When the device is online, this handler shows the order-list panel in place of the profile and
 * details panels and requests the order list from the host with code 48. When offline, it shows a
 * no-internet toast.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class OrderListClickListener implements View.OnClickListener {

    final ProfileFragment2 page;

    OrderListClickListener(ProfileFragment2 profileFragment) {
        this.page = profileFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.networkHelper.isOnline()) {
            Bundle bundle = new Bundle();
            page.profileView.setVisibility(View.GONE);
            Bundle bundle2 = new Bundle();
            page.orderListView.setVisibility(View.VISIBLE);
            // Unlike the customer-details handler, this one leaves the empty view's visibility
            // unchanged.
            page.detailsView.setVisibility(View.GONE);
            bundle2.putString("TAG", page.getString(R.string.order_list));
            page.requestFromHost(48, bundle2);
        } else {
            page.showToast(page.getString(R.string.internet_unavailble));
        }
    }
}
