/*
 * Handles a tap on a promotional banner by passing the banner, the promo tag type string and a
 * position read from the view's tag to the adapter's openBanner method.
 */
package com.normevo.store545.adapters;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
    final CategoryRecyclerAdapter outer;
    final BannerModel banner;

    BannerClickListener(CategoryRecyclerAdapter outer, BannerModel banner) {
        this.outer = outer;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // The position stays 0 when the tag is null or not a whole number, for example a tag of
        // "abc".
        int position = 0;
        try {
            position = Integer.parseInt(v.getTag().toString());
        } catch (Exception e) {
        }

        outer.openBanner(outer.context.getString(R.string.tag_type_promo), banner, position);
    }
}
