/*
 * Logs the tap, marks the home fragment as past its first load, and opens the favorites page.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class FavoriteClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    FavoriteClickListener(HomeFragment homeFragment2) {
        this.fragment = homeFragment2;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log(fragment.screenTag + "mTxtFavorite-setOnClickListener");
        fragment.isFirstLoad = false;
        fragment.openFavorites();
    }
}
