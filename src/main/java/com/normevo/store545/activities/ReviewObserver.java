/*
 * Applies each page of reviews from RxJava to the review screen. Every result clears the loading
 * state, stores the page number and end flag, and reveals the list. Before the end, new reviews
 * are appended, or become the list if none were held. The adapter is created once and later only
 * notified. An end result shows the no-more-reviews text instead, and its reviews are not added.
 * Errors hide the list and show the check-internet error view.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.adapters.ReviewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.integrations.DataPassingModel;

class ReviewObserver implements Observer<DataPassingModel> {

    final ProductReviewActivity activity;

    ReviewObserver(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(DataPassingModel dataPassingModel) {
        activity.isLoading = false;
        activity.footerProgress.setVisibility(View.GONE);
        activity.reviewRecycler.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.pageNumber = dataPassingModel.getPagebumber();
        activity.isEnd = dataPassingModel.getIs_end();
        if (!activity.isEnd) {
            // A null or empty list is replaced by the model's own list object rather than appended
            // to.
            if (activity.reviewList != null && activity.reviewList.size() > 0) {
                activity.reviewList.addAll(dataPassingModel.getReviewlistModels());
            } else {
                activity.reviewList = dataPassingModel.getReviewlistModels();
            }
            if (activity.reviewAdapter == null) {
                activity.reviewAdapter = new ReviewAdapter(activity.context, activity.getApplication(), activity.reviewList, 1);
                activity.reviewRecycler.setAdapter(activity.reviewAdapter);
            } else {
                activity.reviewAdapter.notifyDataSetChanged();
            }
        } else {
            activity.noMoreView.setVisibility(View.VISIBLE);
            activity.noMoreView.setText(activity.getString(R.string.no_more_review));
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.isLoading = false;
        activity.reviewRecycler.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
        activity.errorText.setText(activity.getString(R.string.check_internet));
    }

    @Override
    public void onComplete() {

    }
}
