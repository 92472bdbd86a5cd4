/*
 * Keeps the live-stream product adapter's selected product in step with the page the ViewPager2
 * settles on; the scroll callbacks only pass through to the base class.
 */
package com.normevo.store545.activities;

import androidx.viewpager2.widget.ViewPager2;

import plobalapps.android.baselib.model.ProductModel;

class LiveStreamingPageCallback extends ViewPager2.OnPageChangeCallback {
    final LiveStreamingActivity activity;

    LiveStreamingPageCallback(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Does nothing until the adapter exists and the product list has entries; the selected
        // index picks the product, and the item redrawn is the pager's current item.
        if (activity.productAdapter != null && activity.products.size() > 0) {
            ProductModel selectedProduct = (ProductModel) activity.products.get(position);
            activity.productAdapter.setSelectedProduct(selectedProduct);
            activity.productAdapter.notifyItemChanged(activity.viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
