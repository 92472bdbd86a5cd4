package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Confirm button of the cart quantity dialog for the item at holder.position.
 */
class QuantityConfirmListener implements View.OnClickListener {
    final CartFragment.QuantityDialog holder;

    QuantityConfirmListener(CartFragment.QuantityDialog quantityDialog) {
        this.holder = quantityDialog;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(holder.quantityInput.getText().toString())) {
            // The input must be digits within int range, because parseInt throws otherwise.
            int parseInt = Integer.parseInt(holder.quantityInput.getText().toString());
            AnalyticsTracker.log("CarPg-btn_add_edited_item-setOnClickListener-quantity-" + parseInt);
            // Zero or negative values show a toast and keep the dialog open.
            if (parseInt < 1) {
                CartFragment cartFragment = holder.cart;
                cartFragment.showToast(cartFragment.getString(R.string.cart_edit_quantity));
            } else if (parseInt != ((ShoppingCartItem) holder.cart.cartItems.get(holder.position)).getQuantity()) {
                holder.adapter.updateQuantity(holder.position, parseInt);
                holder.dismiss();
            } else {
                holder.dismiss();
            }
        } else {
            CartFragment cartFragment2 = holder.cart;
            cartFragment2.showToast(cartFragment2.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
