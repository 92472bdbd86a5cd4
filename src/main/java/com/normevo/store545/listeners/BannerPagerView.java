/*
 * Auto-scrolling banner pager adapter built for ProductListFragment. The base adapter gets the
 * context, the layout model describing the banners and the item-click listener, and this subclass
 * keeps the owning fragment in a field.
 */
package com.normevo.store545.listeners;

import android.content.Context;
import android.widget.ImageView;

import com.kcode.autoscrollviewpager.view.BaseViewPagerAdapter;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * Banner pager for ProductListFragment. The loadImage(...) override is empty, so no extra
 * per-image work runs here.
 */
class BannerPagerView extends BaseViewPagerAdapter {
    final ProductListFragment fragment;

    BannerPagerView(ProductListFragment productListFragment, Context context, LayoutModel layoutModel, BaseViewPagerAdapter.OnAutoViewPagerItemClickListener actionListener) {
        super(context, layoutModel, actionListener);
        this.fragment = productListFragment;

    }

    @Override
    public void loadImage(ImageView imageView, int positon, BannerModel binnermodel) {
    }
}
