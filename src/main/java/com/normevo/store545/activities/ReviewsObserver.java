/*
 * Fills the reviews section of the product details screen from a DataPassingModel result. When the
 * result has reviews, it appends them to the shared list, sets and tints the rating bar, shows the
 * count and attaches a ReviewAdapter. On error it hides the section, and an exception in onNext
 * leaves the views as far as they got.
 */
package com.normevo.store545.activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;
import com.normevo.store545.adapters.ReviewAdapter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.customView.PALinearLayoutManager;
import plobalapps.android.baselib.model.integrations.DataPassingModel;

final class ReviewsObserver implements Observer<DataPassingModel> {
    /**
     * Reviews are appended, not replaced, so a second result adds to those already here.
     */
    final List reviews;
    final ProductDetailsActivity activity;

    ReviewsObserver(ProductDetailsActivity activity, List reviews) {
        this.activity = activity;
        this.reviews = reviews;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(DataPassingModel dataPassingModel) {
        try {
            activity.reviewsContent.setVisibility(View.VISIBLE);
            activity.reviewsProgress.setVisibility(View.GONE);
            // With zero reviews, the content is shown and the spinner hidden, but the rating bar,
            // count and list stay as they were.
            if (dataPassingModel.getReviewlistModels().size() > 0) {
                activity.reviewsRatingBar.setVisibility(View.VISIBLE);
                reviews.addAll(dataPassingModel.getReviewlistModels());
                activity.reviewsRatingBar.setRating(dataPassingModel.getAvgreview());

                int avgreview = dataPassingModel.getAvgreview();

                // The progress drawable is cast to a LayerDrawable with at least three layers.
                // Layers 0 and 1 get gray, and layer 2 gets the rating color.
                LayerDrawable stars = (LayerDrawable) activity.reviewsRatingBar.getProgressDrawable();
                stars.getDrawable(1).setColorFilter(activity.getResources().getColor(R.color.text_light_gray_color), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(activity.getResources().getColor(R.color.text_light_gray_color), PorterDuff.Mode.SRC_ATOP);

                activity.tintDrawable(stars.getDrawable(0), ContextCompat.getColor(activity.context, R.color.text_light_gray_color));

                // Filled stars are colored by the average rating
                if (avgreview < 2) {
                    // Because avgreview is an int, anything below 2 is red, 2 or 3 is yellow, and
                    // 4 or above is green.
                    stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.red_circle), PorterDuff.Mode.SRC_ATOP);
                } else if (avgreview >= 2 && avgreview <= 3) {
                    stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                } else if (avgreview >= 4) {
                    stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.green_dark_color), PorterDuff.Mode.SRC_ATOP);
                }
                // A total of exactly one gives "1 review"; any other total, such as 0 or 5, gives
                // the plural.
                if (dataPassingModel.getTotalreview() == 1) {
                    activity.reviewsCountText.setText(dataPassingModel.getTotalreview() + " review");
                } else {
                    activity.reviewsCountText.setText(dataPassingModel.getTotalreview() + " reviews");
                }
                activity.reviewsRecyclerView.setHasFixedSize(true);
                activity.reviewsRecyclerView.setLayoutManager(new PALinearLayoutManager(activity.getApplicationContext()));
                ReviewAdapter reviewAdapter = new ReviewAdapter(activity, activity.getApplication(), reviews, 0);
                activity.reviewsRecyclerView.setAdapter(reviewAdapter);

                // The view-all button is only ever made visible here, for more than three reviews;
                // this observer never hides it.
                if (dataPassingModel.getTotalreview() > 3) {
                    activity.viewAllReviewsButton.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onError(Throwable e) {
        // An error hides the content, the spinner and the outer container together.
        activity.reviewsContent.setVisibility(View.GONE);
        activity.reviewsProgress.setVisibility(View.GONE);
        activity.reviewsContainer.setVisibility(View.GONE);

    }

    @Override
    public void onComplete() {

    }
}
