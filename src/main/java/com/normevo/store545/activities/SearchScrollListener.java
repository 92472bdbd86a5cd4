/*
 * Drives endless loading for the search results grid. On each scroll, it checks whether the end of
 * the list is near. If no load is running and more pages exist, it shows the loading footer and
 * asks for the next page when online. When offline, it shows an end-of-list error and a one-time
 * network message. Scrolling away from the end clears that one-time flag and hides the footer.
 */
package com.normevo.store545.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class SearchScrollListener extends RecyclerView.OnScrollListener {

    final SearchProductActivity activity;

    SearchScrollListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx,
                           int dy) {
        super.onScrolled(recyclerView, dx, dy);


        // Fires when findLastVisibleItemPosition() plus 3 reaches the list size. With 20 items that means it is 17 or more.
        if (activity.layoutManager.findLastVisibleItemPosition() + 3 >= activity.productList
                .size()) {
            try {

                // These flags are only read here; loadNextPage is reached only while no load is
                // running and the last page has not been reached, which keeps repeated scroll
                // events from stacking requests.
                if (!activity.isLoading && !activity.isLastPage) {
                    if(activity.endMessageView.getVisibility() == View.VISIBLE) {
                        activity.endMessageView
                                .setVisibility(View.GONE);
                    }
                    if (activity.networkChecker
                            .isConnected()) {

                        activity.loadingFooter
                                .setVisibility(View.VISIBLE);
                        if(activity.endMessageView.getVisibility() == View.VISIBLE) {
                            activity.endMessageView
                                    .setVisibility(View.GONE);
                        }

                        activity.loadNextPage();

                    } else {

                        // The text is set only while the message is hidden, so a message already
                        // on screen is not rewritten on every scroll event.
                        if(activity.endMessageView.getVisibility() == View.GONE) {
                            activity.endMessageView
                                    .setText(R.string.popular_product_end_error);
                            activity.endMessageView
                                    .setVisibility(View.VISIBLE);
                        }


                        // networkErrorShown limits the message to once per visit to the end of the
                        // list; the else branch below clears it when the user scrolls back up.
                        if (!activity.networkErrorShown) {
                            activity.showMessage(activity
                                    .getString(R.string.check_internet));
                            activity.loadingFooter
                                    .setVisibility(View.GONE);
                            activity.networkErrorShown = true;
                        }
                    }
                }
            } catch (Exception e) {

                // Exceptions are not rethrown; they are sent to ErrorReportTask together with this
                // class's simple name.
                new ErrorReportTask(activity, e, "1708", "YOUR_APP_KEY", SearchScrollListener.class.getSimpleName()).execute();

            }
        } else {
            activity.networkErrorShown = false;
            activity.loadingFooter
                    .setVisibility(View.GONE);
        }
    }
}
