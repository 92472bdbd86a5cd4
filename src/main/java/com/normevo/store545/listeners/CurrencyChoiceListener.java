/*
 * Single-choice click handler for CheckoutFragment2's currency dialog. When a connection is
 * available it requests the currency change and shows a progress dialog; otherwise it shows a
 * no-connection toast.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class CurrencyChoiceListener implements DialogInterface.OnClickListener {
    final CheckoutFragment2 fragment;

    CurrencyChoiceListener(CheckoutFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int selectedItem) {

        if (fragment.networkHelper.isConnected()) {
            AnalyticsTracker.log("MorPg-createCurrencyOptionDialog-"
                    + "setSingleChoiceItems" + "-itemPosition-" + selectedItem
            );

            Bundle b = new Bundle();

            // The bundle carries the chosen position and the currencyList entry at that index. The
            // cast requires that entry to be Parcelable. Request code 60 is passed to requestData
            // as it stands.
            b.putInt(fragment.getString(R.string.tag_position), selectedItem);
            b.putParcelable("ID", (Parcelable) fragment.currencyList.get(selectedItem));
            fragment.requestData(60, b);

            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
            // The progress dialog can't be closed by touching outside it, and the choice dialog is
            // dismissed only after the request is made.
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.show();
            dialog.dismiss();
        } else {
            // When offline, the choice dialog stays open so another choice can be tried.
            fragment.showToast(fragment.getString(R.string.check_internet));
        }
    }
}
