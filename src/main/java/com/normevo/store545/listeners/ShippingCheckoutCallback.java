/*
 * Handles the checkout update started from a RemoveItemClickListener on its GiftCardFragment host.
 * On success it clears the host's coupon code and shows the content layout. If the new checkout
 * requires shipping, it fetches shipping rates and hands the previously chosen shipping line to
 * ShippingOptionCallback, which finishes the work. Otherwise it refreshes the checkout and totals,
 * hides the loader and dismisses the dialog. On failure it hides the loader and either toasts the
 * message or, when there is no message, dismisses the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import ecommerce.plobalapps.shopify.operations.ShippingRatesOperation;
import plobalapps.android.baselib.callbacks.ResponseCallback;

class ShippingCheckoutCallback implements ResponseCallback {
    final RemoveItemClickListener parent;
    final Bundle args;
    final DialogInterface dialog;

    ShippingCheckoutCallback(RemoveItemClickListener removeItemClickListener, Bundle bundle, DialogInterface dialogInterface) {
        this.parent = removeItemClickListener;
        this.args = bundle;
        this.dialog = dialogInterface;
    }

    @Override
    public void onSuccess(Object obj) {
        parent.host.couponCode = "";
        parent.host.views.contentLayout.setVisibility(View.VISIBLE);
        parent.host.views.emptyLayout.setVisibility(View.GONE);
        parent.host.views.errorLayout.setVisibility(View.GONE);
        Checkout checkoutNew = parent.host.checkoutHelper.getCheckoutNew();
        // The shipping line is read before the rates request so that the next callback can check
        // whether the earlier choice is still offered.
        Checkout.ShippingRate shippingLine = checkoutNew.shippingLine;
        if (checkoutNew.requiresShipping) {
            // The early return leaves the loader and the dialog to ShippingOptionCallback.
            new ShippingRatesOperation(-1, null, parent.host.activity.getApplicationContext(), parent.host.getString(R.string.list), args, new ShippingOptionCallback(this, shippingLine)).execute();
            return;
        }
        parent.host.refreshCheckout();
        parent.host.refreshTotals();
        parent.host.eventHelper.hideLoader();
        DialogInterface dialogInterface = dialog;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onFailure(Object obj) {
        parent.host.eventHelper.hideLoader();
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            String obj2 = obj.toString();
            if (TextUtils.isEmpty(obj2)) {
                return;
            }
            parent.host.showToast(obj2);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
