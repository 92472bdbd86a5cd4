/*
 * Save handler for the cart quantity editor. It parses the typed quantity and calls the dialog's
 * listener only when a valid value differs from the item's current quantity.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Handler to save quantity
 */
class EditQuantitySaveListener implements View.OnClickListener
{
    final CartAdapter.CartEditDialog dialog;

    EditQuantitySaveListener(CartAdapter.CartEditDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (!TextUtils.isEmpty(dialog.quantityInput.getText().toString()))
        {
            int quantity;
            try
            {
                // Text that is not a whole number in int range, such as "2.5" or "99999999999",
                // shows the edit-quantity message and keeps the dialog open.
                quantity = Integer.parseInt(dialog.quantityInput.getText().toString());
            }
            catch (NumberFormatException e)
            {
                dialog.adapter.showMessage(dialog.adapter.getString(R.string.cart_edit_quantity));
                return;
            }

            AnalyticsTracker.log("CarPg-btn_add_edited_item" + "-setOnClickListener-quantity-" + quantity);

            // Zero or negative values are rejected with the same message, and the dialog stays
            // open.
            if (quantity < 1)
            {
                dialog.adapter.showMessage(dialog.adapter.getString(R.string.cart_edit_quantity));
            }
            else if (quantity != ((ShoppingCartItem) dialog.adapter.cartItems.get(dialog.position)).getQuantity())
            {
                // For example, with an item at quantity 2, an input of 3 calls
                // onQuantityChanged(position, 3, "FROM_USER_ACTION") and closes the dialog, while
                // an input of 2 only closes it.
                dialog.listener.onQuantityChanged(dialog.position, quantity, "FROM_USER_ACTION");
                dialog.dismiss();
            }
            else
            {
                //Nothing to do , when the current quantity is same as previous
                dialog.dismiss();
            }
        }
        else
        {
            // Empty input shows its own message and leaves the dialog open.
            dialog.adapter.showMessage(dialog.adapter.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
