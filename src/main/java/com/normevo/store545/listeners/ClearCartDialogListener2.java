/*
 * Dialog button handler that clears the stored cart token, refreshes the cart, then dismisses the
 * dialog; any exception is swallowed.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import plobalapps.android.baselib.utils.AppConfig;

class ClearCartDialogListener2 implements DialogInterface.OnClickListener {
  final CartAdapter host;

  ClearCartDialogListener2(CartAdapter pHost) {
    host = pHost;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    try {
      AppConfig.cartToken = "";
      // Runs after the token is cleared; if it throws, the catch skips the dismiss below.
      host.refreshCart();
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
    }
  }
}
