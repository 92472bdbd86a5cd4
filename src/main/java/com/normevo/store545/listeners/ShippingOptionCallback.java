/*
 * Second step after a checkout update: compares the fetched shipping rates with the rate chosen
 * before the update. On success it dismisses the dialog. If the choice is still offered, it
 * refreshes the checkout and totals; if not, it shows a shipping-updated error. It then hides the
 * loader and tracks an update-shipping event. On failure the same event is tracked first. With no
 * earlier rate, or one with an empty handle, the screen simply refreshes; otherwise the error is
 * shown.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.List;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import plobalapps.android.baselib.callbacks.ResponseCallback;

class ShippingOptionCallback implements ResponseCallback {
    final ShippingCheckoutCallback parent;
    final Checkout.ShippingRate option;

    ShippingOptionCallback(ShippingCheckoutCallback shippingCheckoutCallback, Checkout.ShippingRate shippingRate) {
        this.parent = shippingCheckoutCallback;
        this.option = shippingRate;
    }

    @Override
    public void onSuccess(Object obj) {
        // found stays false for a null or empty list. A match needs an equal handle, or no
        // previously chosen rate.
        boolean found = false;
        if (obj != null) {
            List list = (List) obj;
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Example: with an earlier handle of standard and rates express then standard,
                    // the loop stops at index 1 with found set to true. A null option matches the
                    // first element of any non-empty list.
                    if (option == null || ((Checkout.ShippingRate) list.get(i)).handle.equals(option.handle)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        DialogInterface dialogInterface = parent.dialog;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        if (found) {
            parent.parent.host.refreshCheckout();
            parent.parent.host.refreshTotals();
        } else {
            GiftCardFragment giftCardFragment = parent.parent.host;
            giftCardFragment.showError(giftCardFragment.getString(R.string.shipping_updated_error));
        }
        parent.parent.host.eventHelper.hideLoader();
        parent.parent.host.eventHelper.trackEvent("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onFailure(Object obj) {
        parent.parent.host.eventHelper.trackEvent("address_shipping_page_update_shipping", "");
        Checkout.ShippingRate shippingRate = option;
        // A null rate or an empty handle means no earlier choice can be lost, so the failure is
        // handled like a success.
        if (shippingRate == null || TextUtils.isEmpty(shippingRate.handle)) {
            parent.parent.host.refreshCheckout();
            parent.parent.host.refreshTotals();
            parent.parent.host.eventHelper.hideLoader();
            DialogInterface dialogInterface = parent.dialog;
            if (dialogInterface != null) {
                dialogInterface.dismiss();
                return;
            }
            return;
        }
        DialogInterface dialogInterface2 = parent.dialog;
        if (dialogInterface2 != null) {
            dialogInterface2.dismiss();
        }
        parent.parent.host.eventHelper.hideLoader();
        GiftCardFragment giftCardFragment = parent.parent.host;
        giftCardFragment.showError(giftCardFragment.getString(R.string.shipping_updated_error));
    }
}
