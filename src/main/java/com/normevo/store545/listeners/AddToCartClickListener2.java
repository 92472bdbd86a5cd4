/*
 * Turns the variant chooser's current choices into a cart item and sends an add-to-cart request
 * through the outer page, or warns the user which option is still missing. The dialog supplies the
 * product, quantity, variant index, selected variant and list position. The outer page supplies
 * the progress dialog, the analytics prefix and the request channel. Any exception dismisses the
 * progress dialog if it exists and shows a generic error toast.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

class AddToCartClickListener2 implements View.OnClickListener {

    final ConfirmDialog host;

    AddToCartClickListener2(ConfirmDialog host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        try {
            // A result of -1 means no option is left unselected, so the item can be added. Any
            // other value is treated as the position of an option the user still has to choose.
            int index = host.getUnselectedOptionIndex();
            if (index == -1) {
                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(host.product);
                cartItem.setQuantity(host.quantity);
                cartItem.setVariantIndex(host.variantIndex);
                cartItem.setVariant_id(host.selectedVariant.getVariants_Id());
                AnalyticsTracker.log(host.outer.analyticsPrefix + "VariantsChooser-add-setOnClickListener-id-" + host.product.getProduct_id());
                host.outer.progressDialog.setMessage(host.outer.getResources().getString(R.string.please_wait));
                host.outer.progressDialog.show();
                // The bundle carries the action tag, the analytics feature name, the cart item and
                // the product's list position as one request payload.
                Bundle transition = new Bundle();
                transition.putString("TAG", host.outer.getString(R.string.add));
                transition.putString(
                        host.outer.getString(R.string.tag_analytics_feature_name),
                        host.outer.getString(R.string.tag_analytics_search));
                transition.putParcelable(host.outer.getString(R.string.cart_item), cartItem);
                transition.putInt("product_position", host.position);
                // The progress dialog shown above stays visible while request 9 is handled
                // elsewhere. This method does not dismiss it on success.
                host.outer.sendRequest(9, transition);


                // The chooser closes only after the request has been handed off.
                host.cancel();
            } else {
                String variant = "Product";
                // An index past the end of productOptions keeps the fallback name. For example,
                // with 2 options and index 3, the toast reads the please_select text followed by
                // "Product".
                if (host.productOptions.size() > index) {
                    variant = host.productOptions.get(index).getName();
                }
                host.outer.showToast(host.outer.getString(R.string.please_select) + variant);
                host.outer.progressDialog.dismiss();

            }

        } catch (Exception e) {
            e.printStackTrace();
            // outer stays null unless a search page sets it.
            if (host.outer != null && host.outer.progressDialog != null) {
                host.outer.progressDialog.dismiss();
            }
            // The toast uses the dialog's own context rather than outer's, so it still appears
            // when outer is null.
            Toast.makeText(host.context, host.context.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }
}
