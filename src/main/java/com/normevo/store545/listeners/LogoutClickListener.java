/*
 * Dialog button handler that clears the shared coupon code, reloads the cart and then closes the
 * dialog. Exceptions are swallowed, so a failure in reloadCart leaves the dialog open.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import plobalapps.android.baselib.utils.AppConfig;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final CartAdapter fragment;

    LogoutClickListener(CartAdapter cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            AppConfig.couponCode = "";
            fragment.reloadCart();
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
        } catch (Exception unused) {
        }
    }
}
