/*
 * Loads the next page of reviews when the user scrolls within three positions of the list's end,
 * unless a load is running or the end was reached. While offline, it shows a check-internet
 * message on each scroll near the end.
 */
package com.normevo.store545.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

class ReviewScrollListener extends RecyclerView.OnScrollListener {

    final ProductReviewActivity activity;

    ReviewScrollListener(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Loading is triggered when findLastVisibleItemPosition() plus 3 reaches the list size. For example, 17 + 3 = 20
        // with 20 reviews triggers it.
        int lastItem = activity.layoutManager.findLastVisibleItemPosition() + 3;
        if (lastItem >= activity.reviewList.size()) {
            if (activity.networkUtil.isConnected()) {
                // Connectivity is checked first, so the offline message appears even when
                // isLoading or isEnd is set.
                if (!activity.isLoading && !activity.isEnd) {
                    activity.loadReviews(activity.nextPage);
                }
            } else {
                activity.showMessage(activity.getString(R.string.check_internet));
            }
        }
    }
}
