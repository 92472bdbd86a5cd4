/*
 * Handles the confirm button of the quantity edit dialog on the product listing screen. It reads
 * the typed quantity and builds a ShoppingCartItem for the product at the dialog's position, using
 * that product's first variant. It then sends the item through the activity's sendRequest with
 * request code 9, tagged as add, update or delete depending on cartManager and the quantity.
 */
package com.normevo.store545.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

final class QuantityDialogListener implements View.OnClickListener {
    /**
     * The quantity is read from this field; the dialog is dismissed only after its text parses as
     * an int.
     */
    final EditText input;
    final Dialog dialog;
    /**
     * Opener of the dialog. It supplies the product position, the value set as the item quantity
     * on update, and, through its own holder, the activity.
     */
    final EditDialogOpenListener holder;

    QuantityDialogListener(EditDialogOpenListener editDialogOpenListener, EditText input, Dialog dialog) {
        this.holder = editDialogOpenListener;
        this.input = input;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(input.getText().toString())) {
            Integer num = holder.position;
            // A null position ends the click silently: no message is shown, and the dialog stays
            // open.
            if (num != null) {
                if (holder.holder.activity.networkUtil.isConnected()) {
                    // The text must parse as an int. Any other text shows a message and keeps
                    // the dialog open.
                    int quantity;
                    try {
                        quantity = Integer.parseInt(input.getText().toString());
                    } catch (NumberFormatException e) {
                        holder.holder.activity.showMessage(holder.holder.activity.getString(R.string.cart_edit_quantity_empty));
                        return;
                    }
                    dialog.dismiss();
                    // With no product list loaded, the dialog is already dismissed but no request
                    // is sent.
                    if (!(holder.holder.activity.productList == null || holder.holder.activity.productList.size() <= 0)) {
                        ProductModel productModel = (ProductModel) holder.holder.activity.productList.get(num.intValue());
                        ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                        shoppingCartItem.setProduct(productModel);
                        shoppingCartItem.setQuantity(quantity);
                        // Variant index 0 and the first variant's id are used whatever the product
                        // offers, and get(0) needs at least one variant.
                        shoppingCartItem.setVariantIndex(0);
                        shoppingCartItem.setVariant_id(((Variant) productModel.getVariantList().get(0)).getVariants_Id());
                        Bundle data = new Bundle();
                        // -1 means the item is not in the cart yet
                        if (holder.holder.activity.cartManager.getItemIndex(shoppingCartItem) == -1 && quantity > 0) {
                            // An item not yet in the cart with quantity 3 is sent as an add. The
                            // same item with quantity 0 falls through to the delete branch below.
                            data.putString("TAG", holder.holder.activity.getString(R.string.add));
                            data.putString(holder.holder.activity.getString(R.string.tag_analytics_feature_name), holder.holder.activity.getString(R.string.tag_analytics_productlisting));
                            data.putParcelable(holder.holder.activity.getString(R.string.cart_item), shoppingCartItem);
                            // An empty source page is replaced by the category analytics name, so
                            // SOURCE PAGE is always set.
                            if (TextUtils.isEmpty(holder.holder.activity.sourcePage)) {
                                data.putString("SOURCE PAGE",  holder.holder.activity.getString(R.string.tag_analytics_category));
                            } else {
                                data.putString("SOURCE PAGE", holder.holder.activity.sourcePage);
                            }
                            // SOURCE is added only for a limespot listing source with non-empty
                            // extra details.
                            if (holder.holder.activity.listingSource != null && holder.holder.activity.listingSource.getType().equals("limespot") && !TextUtils.isEmpty(holder.holder.activity.listingSource.getExtra_details())) {
                                data.putString("SOURCE", String.valueOf(holder.holder.activity.listingSource.getExtra_details()));
                            }
                            data.putInt("product_position", num.intValue());
                            holder.holder.activity.sendRequest(9, data);
                        } else {
                            if (quantity > 0) {
                                // On update, the item's quantity comes from the opener's index,
                                // while the typed quantity travels separately under ID.
                                shoppingCartItem.setQuantity(holder.index);
                                data.putString("TAG", holder.holder.activity.getString(R.string.tag_update));
                                data.putInt("ID", quantity);
                            } else {
                                // A quantity of 0 or below, such as a parsed -2, is sent as a
                                // delete whether or not the item is in the cart.
                                data.putString("TAG", holder.holder.activity.getString(R.string.delete));
                            }
                            if (TextUtils.isEmpty(holder.holder.activity.sourcePage)) {
                                data.putString("SOURCE PAGE",  holder.holder.activity.getString(R.string.tag_analytics_category));
                            } else {
                                data.putString("SOURCE PAGE", holder.holder.activity.sourcePage);
                            }
                            if (holder.holder.activity.listingSource != null && holder.holder.activity.listingSource.getType().equals("limespot") && !TextUtils.isEmpty(holder.holder.activity.listingSource.getExtra_details())) {
                                data.putString("SOURCE", String.valueOf(holder.holder.activity.listingSource.getExtra_details()));
                            }
                            data.putInt("product_position", num.intValue());
                            // ID carries the typed quantity for both update and delete, and
                            // send_order_details is set only in this branch.
                            data.putInt("ID", quantity);
                            data.putBoolean("send_order_details", true);
                            data.putParcelable(holder.holder.activity.getString(R.string.cart_item), shoppingCartItem);
                            holder.holder.activity.sendRequest(9, data);
                        }
                    }
                } else {
                    // When offline, the dialog stays open and the internet-unavailable message is
                    // shown.
                    holder. holder.activity.showMessage(holder. holder.activity.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            // Empty text gets the same message as unparsable text, and the dialog stays open.
            holder.holder.activity.showMessage(holder. holder.activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
