/*
 * Checks the quantity typed into the cart edit dialog and forwards it to the listener only when it
 * is a positive number that differs from the line's current quantity. Otherwise it shows a toast
 * or simply closes the dialog.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class EditQuantityClickListener implements View.OnClickListener {

    final CartAdapter.CartEditDialog host;

    EditQuantityClickListener(CartAdapter.CartEditDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(host.quantityInput.getText().toString())) {

            // Text that is not all digits, or a number beyond int range, makes parseInt throw.
            // Nothing here catches that exception.
            int quantity = Integer.parseInt(host.quantityInput.getText().toString());
            AnalyticsTracker.log("CarPg-btn_add_edited_item-setOnClickListener-quantity-" + quantity);
            // Zero and negative values are rejected with a toast, and the dialog stays open.
            if (quantity < 1) {

                host.adapter.showToast(host.adapter.getString(R.string.cart_edit_quantity));

            } else {
                // An unchanged quantity closes the dialog without calling updateItemQuantity, so
                // no update runs for a no-op edit.
                if (quantity != host.adapter.cartItems.get(host.position).getQuantity()) {
                    host.listener.updateItemQuantity(host.position, quantity, "FROM_USER_ACTION");
                    host.dismiss();
                } else {
                    host.dismiss();
                }
            }
        } else {
            host.adapter.showToast(host.adapter.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
