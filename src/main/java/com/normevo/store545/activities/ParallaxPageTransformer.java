/*
 * ViewPager2 page transformer that shifts each page against its position by twice startOffset plus
 * pageSpacing; with startOffset 20 and pageSpacing 10, the next page (position 1) moves 50 px back
 * toward the current one.
 */
package com.normevo.store545.activities;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

class ParallaxPageTransformer implements ViewPager2.PageTransformer {
    final LiveStreamingActivity activity;
    final int startOffset;
    final int pageSpacing;

    ParallaxPageTransformer(LiveStreamingActivity activity,int i, int i2) {
        this.activity = activity;
        this.startOffset = i;
        this.pageSpacing = i2;
    }

    @Override
    public void transformPage(View page, float position) {
        // Takes the page's grandparent to be the ViewPager2, since pages sit inside its internal
        // RecyclerView; any other nesting makes this cast fail.
        ViewPager2 vp = (ViewPager2) page.getParent().getParent();
        float translation = position * -(startOffset * 2 + pageSpacing);
        if (vp.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            // Right-to-left layouts flip the sign, and the direction is read from
            // activity.viewPager.
            if (androidx.core.view.ViewCompat.getLayoutDirection(activity.viewPager) == View.LAYOUT_DIRECTION_RTL) {
                page.setTranslationX(-translation);
            } else {
                page.setTranslationX(translation);
            }
        } else {
            page.setTranslationY(translation);
        }
    }
}
