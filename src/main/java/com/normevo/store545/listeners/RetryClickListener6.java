/*
 * Retry button for the product list. When connected, it hides the error layout, shows the loading
 * view and resends the stored request JSON through access$11200. When offline, it passes the
 * check-internet message to access$11300.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

class RetryClickListener6 implements View.OnClickListener {
    final JSONObject requestData;
    final ProductListFragment fragment;

    RetryClickListener6(ProductListFragment productListFragment, JSONObject jSONObject) {
        this.fragment = productListFragment;
        this.requestData = jSONObject;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log(this.fragment.logTag + "mBtnRetry-setOnClickListener");
            if (this.fragment.networkHelper.isConnected()) {
                this.fragment.errorLayout.setVisibility(View.GONE);
                this.fragment.loadingView.setVisibility(View.VISIBLE);
                ProductListFragment.access$11200(this.fragment, this.requestData);
            } else {
                ProductListFragment.access$11300(this.fragment, this.fragment.getString(R.string.check_internet));
            }
        } catch (Exception unused) {
        }
        // The click animation runs after the try block, so it plays whether the retry went ahead,
        // was refused offline or threw.
        view.startAnimation(this.fragment.clickAnimation);
    }
}
