/*
 * Applies the sort choice picked in the product list's single-choice dialog. When connected, it
 * stores the tapped position, takes sortBy from that sort item, shows the progress layout, hides
 * the list and empty layout, resets paging, loads products again, and tracks the choice by its
 * label. When offline, it only shows a message.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class ProductSortDialogListener implements DialogInterface.OnClickListener {
    /**
     * Labels in the same order as the dialog items, so position i gives the label used for
     * tracking.
     */
    final CharSequence[] sortLabels;
    private final ProductActivity activity;

    ProductSortDialogListener(ProductActivity productActivity, CharSequence[] charSequenceArr) {
        this.activity = productActivity;
        this.sortLabels = charSequenceArr;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        AnalyticsTracker.log("PLPg-createSortOptionDialog-setSingleChoiceItems-itemPosition-" + i);
        if (this.activity.networkUtil.isConnected()) {
            if (this.activity.selectedSortPosition != -1) {
                this.activity.sortItems.get(this.activity.selectedSortPosition).getId().toString();
                this.activity.selectedSortPosition = i;
            } else {
                this.activity.selectedSortPosition = i;
            }
            // Example: tapping item 2 sets selectedSortPosition to 2 and sortBy to the sort_by of
            // the third sort item.
            this.activity.sortBy = this.activity.sortItems.get(this.activity.selectedSortPosition).getSort_by();
            this.activity.progressLayout.setVisibility(View.VISIBLE);
            this.activity.productRecyclerView.setVisibility(View.GONE);
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.resetPaging();
            this.activity.loadProducts();
            ProductActivity.trackSortSelection(this.activity, this.sortLabels[i].toString());
        } else {
            ProductActivity productActivity = this.activity;
            productActivity.showMessage(productActivity.getString(R.string.internet_unavailble));
        }
        // Runs in both branches, so the dialog closes after any tap. When offline, the earlier
        // selection is kept and the indicator shows it.
        this.activity.sortDialog.dismiss();
        this.activity.updateSortIndicator();
    }
}
