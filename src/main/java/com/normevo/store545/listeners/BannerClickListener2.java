/*
 * Forwards a promo banner tap to the product list fragment, with the banner and the position
 * stored in the tapped view's tag.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class BannerClickListener2 implements View.OnClickListener {
    final ProductListFragment host;
    final BannerModel banner;

    BannerClickListener2(ProductListFragment host, BannerModel banner) {
        this.host = host;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Position stays 0 when the tag is missing or not an integer, because the parse failure is
        // caught.
        int position = 0;
        try {
            position = Integer.parseInt(v.getTag().toString());
        } catch (Exception e) {
        }
        host.handleBannerClick(host.getString(R.string.tag_type_promo), banner, position);

    }
}
