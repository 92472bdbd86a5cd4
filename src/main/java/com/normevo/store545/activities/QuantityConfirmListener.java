/*
 * Handles OK in the quantity-edit dialog of the search results. It validates the typed quantity,
 * builds a cart item for the row's product from its first variant, and sends it to the search
 * activity as request 9. An empty field or a missing connection shows a message and keeps the
 * dialog open. A product not yet in the cart with a positive quantity is added; otherwise the
 * request is tagged as an update, or as a delete for zero or less.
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

class QuantityConfirmListener implements View.OnClickListener {
    /**
     * Supplies the row position and the quantity the row showed when the dialog was opened.
     */
    final EditQuantityClickListener owner;
    final EditText quantityInput;
    final Dialog dialog;
    QuantityConfirmListener(EditQuantityClickListener this$editQuantityClickListener, EditText editText, Dialog dialog) {
        this.owner = this$editQuantityClickListener;
        this.quantityInput = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.quantityInput.getText().toString())) {
            Integer position = this.owner.position;
            if (position != null) {
                if (this.owner.owner.searchActivity.networkHelper.isConnected()) {
                    // parseInt throws on non-numeric or out-of-range text, e.g. "99999999999"; such
                    // input leaves the dialog open and sends nothing.
                    int qty;
                    try {
                        qty = Integer.parseInt(this.quantityInput.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The dialog closes only after the text parses; if productList is null or
                    // empty, nothing is sent after that.
                    this.dialog.dismiss();
                    if (this.owner.owner.searchActivity.productList != null && this.owner.owner.searchActivity.productList.size() > 0) {
                        // position was captured when the dialog opened, so it must still index the
                        // same product in productList.
                        ProductModel mProductModel = (ProductModel) this.owner.owner.searchActivity.productList.get(position);
                        ShoppingCartItem item = new ShoppingCartItem();
                        item.setProduct(mProductModel);
                        item.setQuantity(qty);
                        // Search results always edit the first variant, and a product with an
                        // empty variant list throws here.
                        item.setVariantIndex(0);
                        item.setVariant_id(((Variant) mProductModel.getVariantList().get(0)).getVariants_Id());
                        Bundle bundle = new Bundle();
                        int index = this.owner.owner.searchActivity.cart.findIndex(item);
                        // findIndex returns -1 when the item is not in the cart. E.g. typing 3 for
                        // a new product adds it, while typing 0 for a new product goes to the
                        // delete branch below.
                        if (index == -1 && qty > 0) {
                            bundle.putString("TAG", this.owner.owner.searchActivity.getString(R.string.add));
                            bundle.putString(this.owner.owner.searchActivity.getString(R.string.tag_analytics_feature_name), this.owner.owner.searchActivity.getString(R.string.tag_analytics_productlisting));
                            bundle.putParcelable(this.owner.owner.searchActivity.getString(R.string.cart_item), item);
                            bundle.putString("SOURCE PAGE", this.owner.owner.searchActivity.getString(R.string.tag_analytics_home));
                            bundle.putInt("product_position", position);
                            this.owner.owner.searchActivity.sendRequest(9, bundle);
                        } else {
                            if (qty > 0) {
                                // For an update, the item keeps the quantity the row showed when
                                // the dialog opened, and the newly typed amount travels in the ID
                                // extra.
                                item.setQuantity(this.owner.quantity);
                                bundle.putString("TAG", this.owner.owner.searchActivity.getString(R.string.tag_update));
                                bundle.putInt("ID", qty);
                            } else {
                                bundle.putString("TAG", this.owner.owner.searchActivity.getString(R.string.delete));
                            }
                            bundle.putInt("ID", qty);
                            // Update and delete requests both ask for order details and carry the
                            // row position.
                            bundle.putBoolean("send_order_details", true);
                            bundle.putInt("product_position", position);
                            bundle.putParcelable(this.owner.owner.searchActivity.getString(R.string.cart_item), item);
                            this.owner.owner.searchActivity.sendRequest(9, bundle);
                        }
                    }
                } else {
                    SearchProductActivity searchProductActivity = this.owner.owner.searchActivity;
                    searchProductActivity.showMessage(this.owner.owner.searchActivity.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            SearchProductActivity searchProductActivity = this.owner.owner.searchActivity;
            searchProductActivity.showMessage(this.owner.owner.searchActivity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
