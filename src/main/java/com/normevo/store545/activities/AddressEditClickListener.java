/*
 * Handles a tap on an address row's edit control: it logs the tap and opens EditAddressActivity
 * for the address at this row's position, choosing how to pass that address by whether the
 * activity holds a guest email.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;

class AddressEditClickListener implements View.OnClickListener {
    final MyAddressesActivity.AddressAdapter holder;
    final int position;

    AddressEditClickListener(MyAddressesActivity.AddressAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log(holder.activity.TAG + "edit_view-setOnClickListener");
        Intent intent = new Intent(holder.activity, EditAddressActivity.class);
        intent.putExtra("TAG", holder.activity.getString(R.string.change_address));
        // With no guest email, the address goes to ApiManager.editAddress and the intent carries
        // only the title; otherwise the address and the guest email ride in the intent as extras.
        if (TextUtils.isEmpty(holder.activity.guestEmail)) {
            ApiManager.getInstance(holder.activity).editAddress((AddressModel) holder.addresses.get(position));
        } else {
            intent.putExtra(holder.activity.getString(R.string.address_model), (Parcelable) holder.addresses.get(position));
            intent.putExtra(holder.activity.getResources().getString(R.string.guest_email), holder.activity.guestEmail);
        }
        // Started for a result, so the owning activity hears back under request code 307 when the
        // edit screen finishes.
        holder.activity.startActivityForResult(intent, 307);
        holder.activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }
}
