/*
 * Dialog button listener for the gift card screen. It sends a coupon code request tagged "remove"
 * with the stored code. ShippingCheckoutCallback handles the result and gets this listener, the
 * bundle and the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.CouponCodeRequest;

class RemoveItemClickListener implements DialogInterface.OnClickListener {
    final GiftCardFragment host;
    final String code;

    RemoveItemClickListener(GiftCardFragment host, String code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            // TAG is stored with putSerializable, since String is Serializable; readers must fetch
            // the same key.
            bundle.putSerializable("TAG", host.getString(R.string.remove));
            bundle.putString(host.getString(R.string.tag_code), code);
            // The callback gets the same bundle instance that was sent with the request.
            new CouponCodeRequest(-1, null, host.activity.getApplicationContext(),
                    bundle, new ShippingCheckoutCallback(this, bundle, dialog)).execute();
        } catch (Exception e) {
        }
    }
}
