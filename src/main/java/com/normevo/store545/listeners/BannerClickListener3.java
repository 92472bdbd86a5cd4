/*
 * Routes a tap on a product-list banner to ProductListFragment.handleBannerClick as an
 * announcement-type tap, with the position read from the tapped view's tag.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class BannerClickListener3 implements View.OnClickListener {
    final ProductListFragment owner;
    final BannerModel banner;

    BannerClickListener3(ProductListFragment owner, BannerModel banner) {

        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 when the tag is missing or not a number, because a null tag throws on toString
        // and "abc" throws on parseInt; a tag of "2" gives 2.
        int tap_index = 0;
        try {
            tap_index = Integer.parseInt(v.getTag().toString());
        } catch (Exception e) {
        }
        owner.handleBannerClick(owner.getString(R.string.tag_type_announcement), banner, tap_index);
    }
}
