/*
 * Applies the quantity typed in the quantity dialog to the cart entry for the search result at the
 * stored position. It builds a cart item from the product's first variant and asks the cart
 * manager whether that item is already in the cart. A new item is sent as an add, and an existing
 * one as an update when the quantity is positive or a delete when it is zero or less. Every
 * request goes through the outer fragment's sendRequest with code 9 and carries the product
 * position.
 */
package com.normevo.store545.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class QuantitySaveListener implements View.OnClickListener {
    final QuantityEditClickListener2 listener;
    final EditText quantityInput;
    final Dialog dialog;

    QuantitySaveListener(QuantityEditClickListener2 editClickListener2, EditText editText, Dialog dialog) {
        this.listener = editClickListener2;
        this.quantityInput = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(quantityInput.getText().toString())) {
            Integer productPosition = listener.position;
            if (productPosition != null) {
                // When offline, nothing is parsed or sent, a toast is shown, and the dialog stays
                // open.
                if (listener.owner.outer.networkHelper.isConnected()) {
                    // parseInt throws on non-numeric or out-of-range text; such input leaves the
                    // dialog open and sends nothing.
                    int quantity;
                    try {
                        quantity = Integer.parseInt(quantityInput.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The dialog closes only after a number is parsed. An empty item list then
                    // sends nothing, but the dialog is still closed.
                    dialog.dismiss();
                    if (listener.owner.outer.items != null && listener.owner.outer.items.size() > 0) {
                        ShoppingCartItem item;
                        // The stored position must still index the items list. The first variant
                        // is used, as in CartAddSubscriber.
                        ProductModel productModel = listener.owner.outer.items.get(listener.position);
                        item = new ShoppingCartItem();
                        item.setProduct(productModel);
                        item.setQuantity(quantity);
                        item.setVariantIndex(0);
                        item.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
                        Bundle bundle = new Bundle();
                        int position = listener.owner.outer.cartManager.getItemIndex(item);
                        // -1: the item is not in the cart yet
                        if (position == -1) {
                            bundle.putString("TAG", listener.owner.outer.getString(R.string.add));
                            bundle.putString(listener.owner.outer.getString(R.string.tag_analytics_feature_name), listener.owner.outer.getString(R.string.tag_analytics_productlisting));
                            bundle.putParcelable(listener.owner.outer.getString(R.string.cart_item), item);
                            bundle.putString("SOURCE PAGE", listener.owner.outer.getString(R.string.tag_analytics_home));
                            bundle.putInt("product_position", listener.position);
                            listener.owner.outer.sendRequest(9, bundle);

                        } else {

                            // Quantities of zero or below, such as 0 or -2, are sent as a delete.
                            // Positive ones are sent as an update, with the typed quantity under
                            // ID.
                            if (quantity > 0) {
                                item.setQuantity(listener.quantity);
                                bundle.putString("TAG", listener.owner.outer.getString(R.string.tag_update));
                                bundle.putInt("ID", quantity);
                            } else {
                                bundle.putString("TAG", listener.owner.outer.getString(R.string.delete));
                            }
                            bundle.putInt("ID", quantity);
                            // Update and delete requests ask for order details back, while add
                            // requests do not.
                            bundle.putBoolean("send_order_details", true);
                            bundle.putInt("product_position", listener.position);
                            bundle.putParcelable(listener.owner.outer.getString(R.string.cart_item), item);
                            listener.owner.outer.sendRequest(9, bundle);

                        }
                    }
                } else {
                    listener.owner.outer.showToast(listener.owner.outer.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            // Empty text shows a prompt and keeps the dialog open.
            listener.owner.outer.showToast(listener.owner.outer.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
