/*
 * Retry button handler for the sub-category screen. After playing the click animation and logging,
 * it hides the empty view and rebuilds the list when online. Otherwise it shows the empty view
 * with the check-internet message and hides the list and the spinner.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class SubCategoryRetryClickListener implements View.OnClickListener {
    final SubCategoryActivity activity;

    SubCategoryRetryClickListener(SubCategoryActivity subCategoryActivity) {
        this.activity = subCategoryActivity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(this.activity.clickAnimation);
        AnalyticsTracker.log("SubCtgPg-mBtnRetry");
        if (this.activity.connectionDetector.isConnected()) {
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.prepareSubCategoryList();
            // The return keeps the offline branch below from undoing the reload.
            return;
        }
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.messageText.setText(this.activity.getResources().getString(R.string.check_internet));
        this.activity.recyclerView.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
