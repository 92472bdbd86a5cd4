/*
 * Adds the product from a ConfirmDialog to the cart once every option has a value, or asks the
 * user to pick the first option still missing. On success it builds a ShoppingCartItem from the
 * dialog's product, quantity, variant index and selected variant id, hands it to the dialog's cart
 * listener, then closes the dialog. Any exception is logged and shown as a generic error toast.
 */
package com.normevo.store545.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;

class AddToCartClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    AddToCartClickListener(ConfirmDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // -1 means every option has a selection
            int index = owner.getUnselectedOptionIndex();
            if (index == -1) {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(owner.product);
                item.setQuantity(owner.quantity);
                item.setVariantIndex(owner.variantIndex);
                item.setVariant_id(owner.selectedVariant.getVariants_Id());
                // The item is handed to the listener before cancel(), so the dialog's fields are
                // still read while it is open.
                owner.cartListener.onAddToCart(item);
                owner.cancel();

            } else {
                // Fallback label when the index is past the end of productOptions, e.g. index 3
                // with two options gives "Please select" plus "Product".
                String option = "Product";
                if (owner.productOptions.size() > index) {
                    option = ((ProductOptions) owner.productOptions.get(index)).getName();
                }
                Toast.makeText(owner.context, owner.context.getString(R.string.please_select) + option,
                               Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            Log.e("AddToCartClickListener", "Could not add item to cart", e);
            Toast.makeText(owner.context, owner.context.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }
}
