/*
 * Confirms the address chosen on the saved-addresses screen. It resolves the selected position and
 * checks the network. A signed-in user's address is saved through ApiManager; for a guest, the
 * address goes into the request bundle instead. Both paths show a wait dialog and send service
 * request 43. The guest path runs whenever guestEmail is non-empty. With no valid selection or no
 * connection, an alert is shown and nothing is sent.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.core.ApiManager;

class MyAddressesConfirmClickListener implements View.OnClickListener {
    private final MyAddressesActivity activity;

    MyAddressesConfirmClickListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker
                .log(activity.TAG + "my_addresses_confirm_button-setOnClickListener");
        // -1 means no row has been picked yet, so the position is looked up from the adapter. If
        // that lookup also gives -1, the bounds checks below treat it as nothing selected.
        if (activity.selectedPosition == -1) {
            activity.selectedPosition = activity.findSelectedPosition();
        }

        if (activity.networkChecker.isConnected()) {
            if (TextUtils.isEmpty(activity.guestEmail)) {
                // Both checks are needed, because -1 passes the size comparison and a position
                // past the end would make get throw. For example, with 3 addresses, positions 0 to
                // 2 proceed, while 3 or -1 show the add-address alert.
                if (activity.addressAdapter.addresses.size() > activity.selectedPosition
                        && activity.selectedPosition != -1) {
                    activity.progressDialog.setMessage(activity
                            .getResources().getString(R.string.please_wait));
                    activity.progressDialog.show();
                    Bundle b = new Bundle();
                    b.putSerializable(
                            "TAG",
                            activity.getResources().getString(
                                    R.string.login));
                    // For a signed-in user, the address is handed to ApiManager before the request
                    // goes out. The bundle then carries only the TAG and, when present, the
                    // integrations.
                    ApiManager.getInstance(
                            activity).saveAddress(
                            (AddressModel) activity.addressAdapter.addresses
                                    .get(activity.selectedPosition));
                    // integrations is added only when non-null and non-empty, so the request
                    // handler has to cope without it.
                    if (activity.integrations != null && activity.integrations.size() > 0) {
                        b.putSerializable(
                                activity.getString(R.string.integrations),
                                activity.integrations);
                    }
                    activity.sendServiceRequest(43, b);
                } else {
                    activity.showAlert(activity.getString(R.string.pl_add_address_msg));
                }
            } else {
                if (activity.addressAdapter.addresses.size() > activity.selectedPosition
                        && activity.selectedPosition != -1) {
                    activity.progressDialog.setMessage(activity
                            .getResources().getString(R.string.please_wait));
                    activity.progressDialog.show();
                    Bundle b = new Bundle();
                    b.putSerializable(
                            "TAG",
                            activity.getResources().getString(
                                    R.string.guest_login));
                    // Unlike the signed-in path, the guest bundle carries the address itself along
                    // with the guest email and isGuestLogin, and ApiManager is not called. The
                    // address must be Parcelable, or this cast throws.
                    b.putParcelable(activity.getString(R.string.address_model),
                            (Parcelable) activity.addressAdapter.addresses.get(activity.selectedPosition));
                    b.putSerializable(activity.getString(R.string.guest_email),
                            activity.guestEmail);
                    b.putSerializable(
                            activity.getString(R.string.is_guest_login),
                            activity.isGuestLogin);
                    if (activity.integrations != null && activity.integrations.size() > 0) {
                        b.putSerializable(
                                activity.getString(R.string.integrations),
                                activity.integrations);
                    }
                    activity.sendServiceRequest(43, b);

                } else {
                    activity.showAlert(activity.getString(R.string.pl_add_address_msg));
                }
            }
        } else {
            activity.showAlert(activity.getString(R.string.check_internet));
        }
    }
}
