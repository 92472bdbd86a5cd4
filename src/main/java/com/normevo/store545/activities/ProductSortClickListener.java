/*
 * Applies the tapped sort option on the product listing. When online, it stores the position and
 * its sort_by value, shows progress, hides the empty and error layouts, resets paging, reloads
 * products, tracks the sort name and closes the sort dialog. Offline, it only shows a message.
 * Either way the sort indicator is refreshed. An exception prints its trace and swaps progress for
 * the error layout.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.SortItems;

class ProductSortClickListener implements View.OnClickListener {

    final ProductActivity.ProductSortAdapter holder;
    final int position;

    ProductSortClickListener(ProductActivity.ProductSortAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (holder.activity.networkUtil.isConnected()) {

                if (holder.activity.selectedSortPosition != -1) {
                    ((SortItems) holder.activity.sortItems
                            .get(holder.activity.selectedSortPosition)).getId()
                            .toString();
                    holder.activity.selectedSortPosition = position;

                } else {
                    holder.activity.selectedSortPosition = position;
                }

                holder.activity.sortBy = ((SortItems) holder.activity.sortItems
                        .get(holder.activity.selectedSortPosition)).getSort_by();

                holder.activity.progressLayout
                        .setVisibility(View.VISIBLE);

                holder.activity.emptyLayout
                        .setVisibility(View.GONE);
                holder.activity.errorLayout.setVisibility(View.GONE);

                // resetPaging must run before loadProducts so the load starts from the reset
                // paging state.
                holder.activity.resetPaging();
                holder.activity.loadProducts();

                // The same position indexes sortNames here and sortItems above, so both lists must
                // be kept in the same order.
                ProductActivity.trackSortSelection(holder.activity, ((String) holder.sortNames
                                .get(position)).toString());
                if (holder.activity.sortDialog != null
                        && holder.activity.sortDialog.isShowing())
                    holder.activity.sortDialog.dismiss();
            } else {
                holder.activity.showMessage(holder.activity
                        .getString(R.string.internet_unavailble));

            }
            // This runs on both paths, so the indicator is redrawn even when the offline branch
            // left the selection unchanged.
            holder.activity.updateSortIndicator();
        } catch (Exception e1) {
            e1.printStackTrace();
            holder.activity.progressLayout.setVisibility(View.GONE);
            holder.activity.errorLayout.setVisibility(View.VISIBLE);
        }

    }
}
