/*
 * Handles a tap on a search result's remove-from-cart control. It reads the row's quantity from a
 * text view, lowers it by one, and asks the search activity to update or delete the cart line
 * through sendServiceRequest. The row's list position arrives as the clicked view's tag and
 * selects the product from the activity's productList; the first variant is always used. The
 * progress dialog is shown before the request, and this listener dismisses it only when an
 * exception is caught, so on the normal path it stays showing.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

class CartRemoveClickListener implements View.OnClickListener{
    final SearchProductActivity.SearchProductInner holder;
    /**
     * Shows the row's current quantity as plain digits. Its text is both the "0" guard below and
     * the number that is parsed and decremented.
     */
    final TextView quantityView;
    CartRemoveClickListener(SearchProductActivity.SearchProductInner holder,
                           TextView quantityTextView){
        this.holder = holder;
        this.quantityView = quantityTextView;
    }
    public void onClick(View v) {
        try{
            AnalyticsTracker.log(holder.activity.TAG + "product_action_LinearLayout-removeCartLayout");
            // A displayed "0" means there is nothing to remove, so the tap does nothing. Text that
            // is not a number passes this check and then fails in parseInt, which lands in the
            // catch.
            if(!quantityView.getText().toString().equals("0")) {

                // The adapter position must be set as an Integer tag on the view. A view with no
                // tag is ignored.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    if (holder.activity.networkHelper.isConnected()) {
                        int qty = Integer.parseInt(quantityView.getText().toString());

                        // Example: a quantity of 3 becomes 2 and is sent as an update; a quantity
                        // of 1 becomes 0 and is sent as a delete.
                        int newQty = qty - 1;
                        if (holder.activity.productList != null && holder.activity.productList.size() > 0) {
                            ProductModel product = (ProductModel) holder.activity.productList.get(position);
                            holder.activity.progressDialog.setMessage(holder.activity.getResources().getString(R.string.please_wait));
                            holder.activity.progressDialog.show();
                            ShoppingCartItem itemModel = new ShoppingCartItem();
                            itemModel.setProduct(product);
                            // The item carries the old quantity. The new quantity, when there is
                            // one, travels separately under "ID".
                            itemModel.setQuantity(qty);
                            itemModel.setVariantIndex(0);
                            itemModel.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());
                            Bundle args = new Bundle();

                            if (newQty > 0) {
                                args.putString("TAG", holder.activity.getString(R.string.tag_update));
                                args.putInt("ID", newQty);


                            } else {
                                args.putString("TAG", holder.activity.getString(R.string.delete));
                            }
                            args.putString(holder.activity.getString(R.string.tag_analytics_feature_name), holder.activity.getString(R.string.tag_analytics_search));
                            args.putParcelable(holder.activity.getString(R.string.cart_item), itemModel);
                            // The row index goes with the request under product_position, next to
                            // the item and the analytics feature name.
                            args.putInt("product_position", position);
                            // Any parse or lookup error ends in the catch below, which closes
                            // the progress dialog.
                            holder.activity.sendServiceRequest(9, args);
                        }
                    } else {
                        holder.activity.showMessage(holder.activity.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        }catch(Exception ex){
            if (holder.activity.progressDialog != null && holder.activity.progressDialog.isShowing()) {
                holder.activity.progressDialog.dismiss();
            }
        }

    }
}
