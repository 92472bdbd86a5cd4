/*
 * Opens a promo banner from the product list. The tapped view's tag gives the position, and the
 * banner fixed at construction is passed to the fragment's openBanner with the promo type string.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.BannerModel;

class PromoBannerClickListener implements View.OnClickListener
{
    final ProductListFragment fragment;
    final BannerModel banner;

    PromoBannerClickListener(final ProductListFragment fragment, final BannerModel banner)
    {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(final View v)
    {
        int position = 0;
        try
        {
            // A missing or non-numeric tag falls back to position 0 instead of throwing.
            position = Integer.parseInt(v.getTag().toString());
        }
        catch(Exception e)
        {
            /* Do Nothing */
        }
        this.fragment.openBanner(this.fragment.getString(R.string.tag_type_promo), this.banner, position);
    }
}
