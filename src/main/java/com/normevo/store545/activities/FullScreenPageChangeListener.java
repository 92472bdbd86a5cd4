/*
 * Page-change listener for the full-screen image pager. On each page selection it brings the
 * previous and next arrows to the front and rebinds them to step one page from the new position.
 * It then hides whichever arrow would step outside the image list.
 */
package com.normevo.store545.activities;

import android.view.View;

class FullScreenPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    final ProductFullScreenActivity activity;

    FullScreenPageChangeListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(final int pos) {
        activity.previousArrow.bringToFront();
        activity.nextArrow.bringToFront();

        activity.previousArrow.setVisibility(View.VISIBLE);
        activity.previousArrow.setOnClickListener(new PreviousPageClickListener(this, pos));

        activity.nextArrow.setVisibility(View.VISIBLE);
        activity.nextArrow.setOnClickListener(new NextPageClickListener(this, pos));

        // On the first page there is no earlier image, so the arrow made visible above is hidden
        // again.
        if (pos == 0) {
            activity.previousArrow.setVisibility(View.GONE);
        }

        // For example, with 3 images, pos 2 hides the next arrow; with a single image, both arrows
        // end up hidden.
        if (pos == activity.images.size() - 1) {
            activity.nextArrow.setVisibility(View.GONE);
        }

    }

}
