/*
 * Handles the answer to the remove request started from the dialog listener. Success refreshes
 * checkout and totals, hides the loader, closes the dialog and logs a tracking event; failure
 * hides the loader and either shows the error text as a toast or, when there is none, closes the
 * dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import plobalapps.android.baselib.callbacks.ResponseCallback;

class ShippingUpdateCallback implements ResponseCallback {
  final DialogInterface dialog;
  final RemoveItemDialogListener screen;

  ShippingUpdateCallback(RemoveItemDialogListener pScreen,
      DialogInterface pDialog) {
    screen = pScreen;
    dialog = pDialog;
  }

  @Override public void onSuccess(Object obj) {
    screen.fragment.refreshCheckout();
    screen.fragment.refreshTotals();
    screen.fragment.eventHelper.hideLoader();
    if (dialog != null) {
      dialog.dismiss();
    }
    screen.fragment.eventHelper.trackEvent(
        "address_shipping_page_update_shipping", "");
  }

  @Override public void onFailure(Object obj) {
    screen.fragment.eventHelper.hideLoader();
    // A failure with text leaves the dialog open behind the toast; null or empty text closes it
    // instead.
    if ((obj != null) && (!TextUtils.isEmpty(obj.toString()))) {
      String message = obj.toString();
      if (!TextUtils.isEmpty(message)) {
        screen.fragment.showToast(message);
      }
    } else {
      if (dialog != null) {
        dialog.dismiss();
      }
    }
  }
}
