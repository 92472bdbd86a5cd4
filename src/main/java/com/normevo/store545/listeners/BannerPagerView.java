package com.normevo.store545.listeners;

import android.content.Context;
import android.widget.ImageView;

import com.kcode.autoscrollviewpager.view.i_2;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * Banner pager for ProductListFragment. The a(...) override is empty, so no extra per-image work
 * runs here.
 */
class BannerPagerView extends i_2 {
    final ProductListFragment fragment;

    BannerPagerView(ProductListFragment productListFragment, Context context, LayoutModel layoutModel, i_2.a_2 actionListener) {
        super(context, layoutModel, actionListener);
        this.fragment = productListFragment;

    }

    @Override
    public void a(ImageView imageView, int positon, BannerModel binnermodel) {
    }
}
