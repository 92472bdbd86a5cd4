/*
 * When run, resets the shared AppConfig page counter to 1 and then refreshes ImagesListFragment,
 * so the refresh starts from the first page.
 */
package com.normevo.store545.listeners;

import plobalapps.android.baselib.utils.AppConfig;

class DelayedRefreshRunnable implements Runnable {

    final ImagesListFragment target;

    DelayedRefreshRunnable(ImagesListFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void run() {
        AppConfig.currentPage = 1;
        target.refresh();
    }
}
