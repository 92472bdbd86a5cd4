/*
 * Reloads ImagesGridFragment's image grid from the first page when the network is up, or shows the
 * loading view when it is not.
 */
package com.normevo.store545.listeners;

import android.view.View;

import plobalapps.android.baselib.utils.AppConfig;

class PageLoadRunnable implements Runnable {
    final ImagesGridFragment owner;

    PageLoadRunnable(ImagesGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.networkHelper.isConnected()) {
            owner.loadingView.setVisibility(View.GONE);
            // The grid is cleared on every connected run, even when there are no customer images
            // to load.
            owner.clearGrid();
            if (AppConfig.customerImages.size() > 0) {
                // The shared page counter is reset to 1 before loading, so paging starts from the
                // first page.
                AppConfig.currentPage = 1;
                owner.loadPage("page_call");
            }
        } else {
            // With no connection nothing is cleared or loaded; the loading view is only made
            // visible.
            owner.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
