package com.normevo.store545.activities;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The span sizes read productTypeHelper and gridLayoutManager on each call, so both must be set
 * before the grid lays out.
 */
class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ProductActivity activity;

    ProductSpanSizeLookup(ProductActivity activity) {
        this.activity = activity;
    }

    // Full-span items take the whole row, all others a single column.
    @Override
    public int getSpanSize(int position) {
        return activity.productTypeHelper.isFullSpanItem(position) ? activity.gridLayoutManager.getSpanCount() : 1;
    }
}
