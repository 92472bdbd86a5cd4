/*
 * Opens the bound banner through ProductListFragment.openBanner when its view is tapped. It passes
 * the staggered type tag and the list position captured when the listener was built.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class BannerClickListener4 implements View.OnClickListener {
    final ProductListFragment owner;
    final BannerModel banner;
    final int position;

    BannerClickListener4(ProductListFragment productListFragment, BannerModel bannerModel, int index) {
        this.owner = productListFragment;
        this.banner = bannerModel;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        owner.openBanner(owner.getString(R.string.tag_type_staggered), banner, position);
    }
}
