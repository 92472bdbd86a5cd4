/*
 * When the device is online, this handler shows only the details panel on the profile page by
 * hiding the profile, order-list and empty views. It then asks the host for customer details with
 * request code 49. When offline, it shows a no-internet toast.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class CustomerDetailsClickListener implements View.OnClickListener {

    final ProfileFragment2 page;

    CustomerDetailsClickListener(ProfileFragment2 profileFragment) {
        this.page = profileFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.networkHelper.isOnline()) {
            Bundle bundle = new Bundle();
            page.profileView.setVisibility(View.GONE);
            page.orderListView.setVisibility(View.GONE);
            page.detailsView.setVisibility(View.VISIBLE);
            page.emptyView.setVisibility(View.GONE);
            Bundle bundle2 = new Bundle();
            bundle2.putString("TAG", page.getString(R.string.customer_details));
            // The TAG extra holds the localized customer-details string and is sent together with
            // code 49.
            page.requestFromHost(49, bundle2);
        } else {
            page.showToast(page.getString(R.string.internet_unavailble));
        }
    }
}
