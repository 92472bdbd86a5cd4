/*
 * Receives full product details for a wish list row. It dismisses the loading dialog, marks the
 * product complete and stores it on that row's WishListItem. If the product has options, it opens
 * a ConfirmDialog whose result goes to ProfileItemCallback. A failure only dismisses the loading
 * dialog.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.WishListItem;

class ProductOptionsCallback implements ResultCallback {
    final WishListFragment.Owner owner;

    ProductOptionsCallback(WishListFragment.Owner owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {

        // The dialog is dismissed first on both paths, so it closes even when the result is
        // unusable.
        if (owner.fragment.loadingDialog != null && owner.fragment.loadingDialog.isShowing()) {
            owner.fragment.loadingDialog.dismiss();
        }
        if (t != null) {
            if (t instanceof ProductModel) {
                ProductModel product = (ProductModel) t;
                product.setIsAllDetailsAvailable(true);
                ((WishListItem) owner.fragment.items.get(owner.getAdapterPosition())).setProduct(product);
                // Only a product with a non-empty option list opens the dialog; otherwise the row
                // is updated silently.
                if (product.getOptionList() != null && product.getOptionList().size() > 0
                        && product.getOptionList() != null && product.getOptionList().size() > 0) {
                    new ConfirmDialog(owner.fragment.activity, owner.fragment.activity.getString(R.string.tag_analytics_my_profile), true, product, 0, 0,
                            new ProfileItemCallback(this)).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Object t) {
        if (owner.fragment.loadingDialog != null && owner.fragment.loadingDialog.isShowing()) {
            owner.fragment.loadingDialog.dismiss();
        }
    }
}
