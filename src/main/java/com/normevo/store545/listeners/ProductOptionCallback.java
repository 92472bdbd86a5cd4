/*
 * Handles a fetched product's full details for a home-screen item. The progress dialog is
 * dismissed first. A ProductModel with options replaces the original product in the shared
 * HomeFragment.products list at the same position, and a ConfirmDialog opens to choose options. A
 * result without options, a result of another type, and a failure only close the dialog.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;

class ProductOptionCallback  implements ResultCallback {
    final HomeFragment.ProductAdapter.ProductHolder holder;
    final ProductModel product;
    final Integer position;
    ProductOptionCallback(HomeFragment.ProductAdapter.ProductHolder holder, ProductModel product, Integer position) {
        this.holder = holder;
        this.product = product;
        this.position = position;
    }
    @Override
    public void onSuccess(Object data) {
        if (holder.adapter.fragment.progressDialog != null && holder.adapter.fragment.progressDialog.isShowing()) {
            holder.adapter.fragment.progressDialog.dismiss();
        }

        if (data != null && data instanceof ProductModel) {
            final ProductModel productModel = (ProductModel) data;
            // The result is marked as having all details before it goes into the list.
            productModel.setIsAllDetailsAvailable(true);
            if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0) {
                // Removal matches by object; the insert needs position within 0 to the current
                // size, or add throws.
                HomeFragment.products.remove(product);
                HomeFragment.products.add(position, productModel);
                if (holder.adapter.fragment.progressDialog.isShowing()) {
                    holder.adapter.fragment.progressDialog.dismiss();
                }
                if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0) {
                    // The dialog gets both position and position + 1, plus a CartIconClickListener
                    // wrapping this callback.
                    ConfirmDialog dialog = new ConfirmDialog(holder.adapter.fragment.activity, holder.adapter.fragment.getString(R.string.tag_analytics_home), holder.adapter.fragment.cartType, productModel, position, position + 1, new CartIconClickListener(ProductOptionCallback.this));
                    dialog.show();
                }
            }
        }
    }
    @Override
    public void onFailure(Object data) {
        if (holder.adapter.fragment.progressDialog != null && holder.adapter.fragment.progressDialog.isShowing()) {
            holder.adapter.fragment.progressDialog.dismiss();
        }
    }
}
