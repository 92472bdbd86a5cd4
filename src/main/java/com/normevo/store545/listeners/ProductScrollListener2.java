/*
 * Forwards every scroll callback's first visible index and visible item count to the host's
 * loadMoreIfNeeded. totalItemCount and scroll-state changes are ignored, so the host decides on
 * its own when to load more.
 */
package com.normevo.store545.listeners;

import android.widget.AbsListView;

class ProductScrollListener2 implements AbsListView.OnScrollListener {

    final CategoryFragment2 host;

    ProductScrollListener2(CategoryFragment2 host) {
        this.host = host;
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        host.loadMoreIfNeeded(firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
