/*
 * Handles the minus button on a product grid row by sending a cart change for one unit fewer. It
 * reads the row's quantity text, and it reads the product position from the clicked view's tag. It
 * then builds a ShoppingCartItem for the product's first variant and sends request type 9 tagged
 * as an update or a delete. A shown "0", a missing tag, an empty product list or no network stops
 * it early. On any exception, it dismisses the progress dialog if it is showing.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class ProductCartRemoveClickListener implements View.OnClickListener {

    final ProductActivity.ProductGridAdapter holder;
    final TextView quantityView;

    ProductCartRemoveClickListener(ProductActivity.ProductGridAdapter holder, TextView quantityView) {
        this.holder = holder;
        this.quantityView = quantityView;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker
                .log("PLPg-product_action_LinearLayout-removeCartLayout");
        try {
            // This is a text comparison, so only the exact string "0" is skipped: "00" parses to 0
            // and takes the delete path, and blank text fails in parseInt and lands in the catch.
            if (!quantityView
                    .getText()
                    .toString()
                    .equals("0")) {
                // The tag must be an Integer; any other type throws ClassCastException into the
                // catch.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    if (holder.activity.networkUtil.isConnected()) {

                        int quantityUpdate = Integer
                                .parseInt(quantityView
                                        .getText()
                                        .toString());

                        // Example: a shown quantity of 3 gives 2, so an update to 2 is sent; a
                        // shown quantity of 1 gives 0, so a delete is sent instead.
                        int quantity = quantityUpdate - 1;
                        if (holder.activity.productList != null
                                && holder.activity.productList.size() > 0) {
                            ProductModel productModel = holder.activity.productList
                                    .get(pos);

                            holder.activity.progressDialog
                                    .setMessage(holder.activity
                                            .getResources()
                                            .getString(
                                                    R.string.please_wait));
                            // The dialog is shown before the item is built, which is why the catch
                            // must dismiss it on any later failure.
                            holder.activity.progressDialog.show();

                            ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                            shoppingCartItem.setProduct(productModel);
                            // The item carries the quantity shown before the change; for updates,
                            // the decreased amount goes separately under "ID".
                            shoppingCartItem
                                    .setQuantity(quantityUpdate);
                            // Only the first variant is used, so the variant list must be
                            // non-empty; otherwise get(0) throws and the catch dismisses the
                            // progress dialog.
                            shoppingCartItem.setVariantIndex(0);
                            shoppingCartItem.setVariant_id((productModel
                                    .getVariantList().get(0))
                                    .getVariants_Id());

                            Bundle bundle_action_cart = new Bundle();

                            if (quantity > 0) {
                                bundle_action_cart
                                        .putString(
                                                "TAG",
                                                holder.activity
                                                        .getString(R.string.tag_update));
                                bundle_action_cart.putInt("ID", quantity);
                            } else {
                                bundle_action_cart
                                        .putString(
                                                "TAG",
                                                holder.activity
                                                        .getString(R.string.delete));
                            }
                            bundle_action_cart
                                    .putString(
                                            holder.activity
                                                    .getString(R.string.tag_analytics_feature_name),
                                            holder.activity
                                                    .getString(R.string.tag_analytics_productlisting));

                            bundle_action_cart.putParcelable(
                                    holder.activity.getString(R.string.cart_item),
                                    shoppingCartItem);
                            // The grid row the change came from travels with the request under
                            // product_position.
                            bundle_action_cart.putInt("product_position",
                                    pos);
                            holder.activity
                                    .sendRequest(9,
                                            bundle_action_cart);
                        }
                    } else {
                        holder.activity
                                .showMessage(holder.activity.getResources()
                                        .getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception e) {
            if (holder.activity.progressDialog != null
                    && holder.activity.progressDialog.isShowing()) {
                holder.activity.progressDialog.dismiss();
            }
        }
    }
}
