/*
 * Handles the minus button on a home-screen product. It reads the count shown in a text view,
 * lowers it by one and sends cart task 9, which updates the quantity or, when the count reaches
 * zero, deletes the item. The product is taken from the static HomeFragment list at the index
 * stored in the clicked view's tag, and its first variant is always used. A progress dialog is
 * shown before the task; this listener closes it only if an exception occurs.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class RemoveCartItemClickListener implements View.OnClickListener {

    final HomeFragment.ProductViewHolder holder;
    final TextView countView;

    RemoveCartItemClickListener(HomeFragment.ProductViewHolder bvh,
                                TextView remTextView) {
        holder = bvh;
        countView = remTextView;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("HomPg-product_action_LinearLayout-removeCartLayout");
        try {
            String cartCount = countView.getText().toString();
            // A shown count of "0" means there is nothing to remove, so the click is ignored.
            if (!cartCount.equals("0")) {
                // The view tag holds the product's index; if the tag is missing, the click ends
                // silently.
                Integer productPos = (Integer) view.getTag();
                if (productPos != null) {
                    if (holder.fragment.connectionDetector.isConnected()) {
                        // A non-numeric count throws NumberFormatException, which the catch below
                        // handles.
                        int cartCountInt = Integer.parseInt(countView.getText().toString());
                        cartCountInt = cartCountInt - 1;
                        ProductModel productModel;
                        // An empty or null product list skips the request before any dialog is
                        // shown.
                        if (HomeFragment.products != null && HomeFragment.products.size() > 0) {
                            productModel = HomeFragment.products.get(productPos);
                            holder.fragment.progressDialog.setMessage(holder.fragment.getResources().getString(R.string.please_wait));
                            holder.fragment.progressDialog.show();
                            ShoppingCartItem selectedItem = new ShoppingCartItem();
                            selectedItem.setProduct(productModel);
                            selectedItem.setQuantity(cartCountInt);
                            selectedItem.setVariantIndex(0);
                            selectedItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
                            Bundle bundle = new Bundle();
                            // For example, a count of 3 becomes 2 and sends an update with ID 2,
                            // while a count of 1 becomes 0 and sends a delete with no ID.
                            if (cartCountInt > 0) {
                                bundle.putString("TAG", holder.fragment.getString(R.string.tag_update));
                                bundle.putInt("ID", cartCountInt);
                            } else {
                                bundle.putString("TAG", holder.fragment.getString(R.string.delete));
                            }
                            bundle.putString(holder.fragment.getString(R.string.tag_analytics_feature_name), holder.fragment.getString(R.string.tag_analytics_home));
                            bundle.putParcelable(holder.fragment.getString(R.string.cart_item), selectedItem);
                            // The position sent is one higher than the list index.
                            bundle.putInt("product_position", productPos + 1);
                            holder.fragment.runCartTask(9, bundle);
                        }

                    } else {
                        holder.fragment.showMessage(holder.fragment.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure after the dialog was shown, such as a bad index or an empty variant
            // list, closes the dialog here.
            if (holder.fragment.progressDialog != null && holder.fragment.progressDialog.isShowing()) {
                holder.fragment.progressDialog.dismiss();
            }
        }

    }
}
