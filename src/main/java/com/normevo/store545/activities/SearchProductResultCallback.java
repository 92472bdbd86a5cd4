package com.normevo.store545.activities;

import com.mikelau.croperino.R;
import com.normevo.store545.listeners.ConfirmDialog;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;

/**
 * Receives the full product details fetched for a search result row. Both outcomes first dismiss
 * the activity's progress dialog if it is showing. On success with a ProductModel, it marks the
 * model as fully detailed, opens a ConfirmDialog when the product has options, and puts the model
 * into productList in place of the earlier entry.
 */
class SearchProductResultCallback implements ResultCallback {
    final SearchProductActivity.ProductListAdapter adapter;
    final Integer position;
    final ProductModel product;

    SearchProductResultCallback(SearchProductActivity.ProductListAdapter productListAdapter, Integer num, ProductModel productModel) {
        this.adapter = productListAdapter;
        this.position = num;
        this.product = productModel;
    }

    @Override
    public void onSuccess(Object result) {
        if (this.adapter.activity.progressDialog != null && this.adapter.activity.progressDialog.isShowing()) {
            this.adapter.activity.progressDialog.dismiss();
        }
        if (result != null && (result instanceof ProductModel)) {
            ProductModel model = (ProductModel) result;
            model.setIsAllDetailsAvailable(true);
            model.setIsAllDetailsAvailable(true);
            // Products without options get no dialog, and only their list entry is refreshed.
            if (model.getOptionList() != null && model.getOptionList().size() > 0) {
                new ConfirmDialog(this.adapter.activity, this.adapter.activity.getString(R.string.tag_analytics_search), this.adapter.activity.dialogConfig, model, this.position, this.position, new SearchCartAddListener(this)).show();
            }
            // Removing by object and then inserting at position replaces the row; for example,
            // position 2 gets the detailed model. If the old product is not in the list, the list
            // grows by one instead.
            this.adapter.activity.productList.remove(this.product);
            this.adapter.activity.productList.add(this.position.intValue(), model);
        }
    }

    @Override
    public void onFailure(Object result) {
        if (this.adapter.activity.progressDialog != null && this.adapter.activity.progressDialog.isShowing()) {
            this.adapter.activity.progressDialog.dismiss();
        }
    }
}
