/*
 * Takes the cart item chosen in the options dialog. It opens request 9 with a bundle holding the
 * "add" tag, the analytics feature name and the item. A failure dismisses the loading dialog.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class ProfileItemCallback implements ResultCallback {
    final ProductOptionsCallback owner;

    ProfileItemCallback(ProductOptionsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        // A null result or one that is not a ShoppingCartItem is ignored, and the loading dialog
        // is left as is.
        if (t != null && t instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) t;
            Bundle b = new Bundle();
            b.putString("TAG", owner.owner.fragment.getString(R.string.add));
            b.putString(owner.owner.fragment.getString(R.string.tag_analytics_feature_name), owner.owner.fragment.getString(R.string.tag_analytics_my_profile));
            b.putParcelable(owner.owner.fragment.getString(R.string.cart_item), item);
            // The bundle keys come from string resources, except the literal "TAG", which the
            // screen for request 9 must read the same way.
            owner.owner.fragment.openForResult(9, b);
        }
    }

    @Override
    public void onFailure(Object t) {
        if (owner.owner.fragment.loadingDialog != null && owner.owner.fragment.loadingDialog.isShowing()) {
            owner.owner.fragment.loadingDialog.dismiss();
        }
    }
}
