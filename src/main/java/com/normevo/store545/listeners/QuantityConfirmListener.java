/*
 * Applies the quantity typed into a CartAdapter.CartEditDialog. The text must be a whole number of
 * at least 1; otherwise a toast asks for a valid quantity and the dialog stays open. A valid value
 * that differs from the item's current quantity goes to updateQuantity with a user-action tag
 * before the dialog closes. An unchanged value just closes it.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

class QuantityConfirmListener implements View.OnClickListener {
    final CartAdapter.CartEditDialog holder;

    QuantityConfirmListener(CartAdapter.CartEditDialog quantityDialog) {
        this.holder = quantityDialog;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(holder.quantityInput.getText().toString())) {
            int parseInt;
            try {
                // Text such as 2.5, or a number beyond int range, makes parseInt throw and ends in
                // the same toast as a value below 1.
                parseInt = Integer.parseInt(holder.quantityInput.getText().toString());
            } catch (NumberFormatException e) {
                holder.adapter.showToast(holder.adapter.getString(R.string.cart_edit_quantity));
                return;
            }
            AnalyticsTracker.log("CarPg-btn_add_edited_item-setOnClickListener-quantity-" + parseInt);
            if (parseInt < 1) {
                CartAdapter cartFragment = holder.adapter;
                cartFragment.showToast(cartFragment.getString(R.string.cart_edit_quantity));
            } else if (parseInt != ((ShoppingCartItem) holder.adapter.cartItems.get(holder.position)).getQuantity()) {
                holder.adapter.updateQuantity(holder.position, parseInt, "FROM_USER_ACTION");
                holder.dismiss();
            } else {
                holder.dismiss();
            }
        } else {
            CartAdapter cartFragment2 = holder.adapter;
            cartFragment2.showToast(cartFragment2.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
