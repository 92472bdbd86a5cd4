/*
 * Moves the auto-scroll pager one page back, animated, on each tap. ViewPager clamps the index to
 * 0, so on the first page the tap does nothing.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.kcode.autoscrollviewpager.view.AutoScrollViewPager;

class PreviousPageListener implements View.OnClickListener {

    final ProductListFragment owner;
    final AutoScrollViewPager pager;

    PreviousPageListener(ProductListFragment productListFragment, AutoScrollViewPager autoScrollViewPager) {
        this.owner = productListFragment;
        this.pager = autoScrollViewPager;
    }

    @Override
    public void onClick(View v) {
        pager.getViewPager().setCurrentItem(pager.getViewPager().getCurrentItem() - 1, true);
    }
}
