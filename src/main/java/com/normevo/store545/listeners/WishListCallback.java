/*
 * Receives the product details fetched for one wish list row and dismisses the fragment's progress
 * dialog. It then starts the cart path: an option dialog when the product has options, otherwise a
 * direct add of its first variant through CartCallback. Afterward, the fetched product replaces
 * the one stored for that row.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResponseListener;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.WishListItem;

class WishListCallback implements ResponseListener {

    final HomeFragment.WishListHolder holder;
    final Integer position;
    final ProductModel product;

    WishListCallback(HomeFragment.WishListHolder holder,
                     Integer position,
                     ProductModel product) {
        this.holder = holder;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onSuccess(Object result) {

        // The dialog is dismissed on every success call, even for a null or non-product result.
        if (holder.fragment.progressDialog != null && holder.fragment.progressDialog.isShowing()) {
            holder.fragment.progressDialog.dismiss();
        }

        // Any result that is not a ProductModel leaves the cart and the stored list unchanged.
        if (result != null && result instanceof ProductModel) {
            ProductModel updated = (ProductModel) result;
            updated.setIsAllDetailsAvailable(true);
            updated.setIsAllDetailsAvailable(true);
            // The option dialog appears only for products that have options; a product without
            // them goes to the cart as its one variant. The stored list item receives the fetched
            // product.
            if (updated.getOptionList() != null
                    && updated.getOptionList().size() > 0) {
                // The same position is passed for both index arguments, and a CartCallback bound
                // to this callback receives the choice.
                ConfirmDialog confirmDialog = new ConfirmDialog(holder.fragment.activity,
                        holder.fragment.getString(R.string.tag_analytics_favorite),
                        holder.fragment.cartType,
                        updated,
                        position,
                        position,
                        new CartCallback(this));
                confirmDialog.show();
            } else if (updated.getVariantList() != null && !updated.getVariantList().isEmpty()) {
                // Example: a product with no options and variants [v1, v2] goes in as quantity 1
                // of v1 at index 0, with no dialog; a product with neither options nor variants is
                // not added.
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(updated);
                item.setQuantity(1);
                item.setVariantIndex(0);
                item.setVariant_id(updated.getVariantList().get(0).getVariants_Id());
                new CartCallback(this).onSuccess(item);
            }

            ((WishListItem) holder.fragment.wishListItems.get(position)).setProduct(updated);
        }
    }

    @Override
    public void onFailure(Object result) {
        // A failure only closes the dialog; nothing is added and the stored list item is kept.
        if (holder.fragment.progressDialog != null && holder.fragment.progressDialog.isShowing()) {
            holder.fragment.progressDialog.dismiss();
        }
    }
}
