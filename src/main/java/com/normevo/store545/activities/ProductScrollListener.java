/*
 * Drives infinite scrolling of the product list. On each scroll it reads the last visible position
 * from the layout manager for the current grid or list mode. When that position is within three of
 * the list's end, it asks the activity to load more products unless a load is running or the last
 * page was reached. Offline, it shows an end-of-list error row and a one-time check-internet
 * message. Scrolling away from the end resets that one-time flag and hides the paging spinner.
 */
package com.normevo.store545.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class ProductScrollListener extends RecyclerView.OnScrollListener {

    final ProductActivity activity;

    ProductScrollListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount;
        if (activity.isGridView) {
            visibleItemCount = activity.gridLayoutManager.findLastVisibleItemPosition();
        } else {
            visibleItemCount = activity.linearLayoutManager.findLastVisibleItemPosition();
        }
        // With findLastVisibleItemPosition() at 9 and 12 products, 9 + 3 = 12 triggers the next load.
        int lastItem = visibleItemCount + 3;
        if (lastItem >= activity.productList.size()) {
            try {
                if (!activity.isLoading && !activity.isLastPage) {

                    // A visible end message is hidden before another load is attempted.
                    if (activity.endMessage.getVisibility() == View.VISIBLE) {
                        activity.endMessage.setVisibility(View.GONE);
                    }
                    if (activity.networkUtil.isConnected()) {

                        // The paging spinner is only shown when items already exist, so the first
                        // load of an empty list shows none.
                        if (activity.productList.size() > 0) {
                            activity.pagingProgress.setVisibility(View.VISIBLE);
                        }
                        if (activity.endMessage.getVisibility() == View.VISIBLE) {
                            activity.endMessage.setVisibility(View.GONE);
                        }

                        activity.loadProducts();
                    } else {

                        activity.pagingProgress.setVisibility(View.GONE);
                        activity.endMessage.setText(R.string.popular_product_end_error);
                        activity.endMessage.setVisibility(View.VISIBLE);

                        // hasShownError limits the message to one per approach to the end; the
                        // outer else branch clears it again.
                        if (!activity.hasShownError) {
                            activity.showMessage(activity.getString(R.string.check_internet));
                            activity.hasShownError = true;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are printed and reported instead of thrown out of the scroll
                // callback.
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.getClass().getSimpleName()).execute();
            }
        } else {
            activity.hasShownError = false;
            activity.pagingProgress.setVisibility(View.GONE);
        }
    }
}
