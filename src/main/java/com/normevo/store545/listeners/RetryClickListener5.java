/*
 * Retries loading the categories. When no categories are shown yet and the config, shop and
 * collections are all loaded, it first shows the cached response. It then calls the categories API
 * again in every case and plays the click fade on the tapped view.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.core.ApiManager;

 class RetryClickListener5 implements View.OnClickListener {
    final CategoryFragment2 fragment;

    RetryClickListener5(CategoryFragment2 categoryFragment2) {
        this.fragment = categoryFragment2;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("CtgPg-btn_retry_error");
        if (fragment.categories.size() == 0 && ApiManager.isConfigLoaded &&
                ApiManager.shopLoaded && ApiManager.collectionsEnabled) {
            fragment.displayCachedResponse2();
        }
        fragment.callCategoriesApi();
        v.startAnimation(fragment.clickAnimation);
    }
 }
