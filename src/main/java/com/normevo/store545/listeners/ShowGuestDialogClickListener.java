/*
 * Opens the address dialog from the checkout screen. It passes the guest email when one is set and
 * always passes checkout_shipping_page as the source screen.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class ShowGuestDialogClickListener implements View.OnClickListener {
    final CheckoutFragment owner;

    ShowGuestDialogClickListener(CheckoutFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View view) {
        AddAddressDialog dialog = new AddAddressDialog();
        Bundle args = new Bundle();
        // A null or empty guest email is left out of the arguments rather than stored.
        if (!TextUtils.isEmpty(owner.guestEmail)) {
            args.putString(owner.getString(R.string.guest_email), owner.guestEmail);
        }
        args.putString("source_screen", "checkout_shipping_page");
        dialog.setArguments(args);
        dialog.show(owner.activity.getSupportFragmentManager(), dialog.getTag());
    }
}
