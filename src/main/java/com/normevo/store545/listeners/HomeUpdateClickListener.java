/*
 * Applies pending home-screen updates when the new-updates banner is tapped. It hides the banner,
 * then checks ApiManager's static change flags in turn. Products reload from the cached product
 * JSON preference, and smart and custom banners reload from their cached responses. Each changed
 * section is refreshed and its flag cleared, and the home view is updated last whether or not any
 * flag was set.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import java.util.ArrayList;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.BannerModel;

class HomeUpdateClickListener implements View.OnClickListener{
    final HomeFragment owner;

    HomeUpdateClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("HomPg-new_updates_available_click");
        owner.newUpdatesView.setVisibility(View
                .GONE);
        if (ApiManager.productsChanged || ApiManager.productCacheChanged) {

            String productlist = owner.getPreference(owner.getString(R.string.home_product_cached_list_json), "");
            // plist stays null when no cached JSON exists, and refreshProductList is still called
            // with it.
            ArrayList plist = null;
            if (!TextUtils.isEmpty(productlist)) {
                plist = owner.homeParser.parseProducts(productlist, owner.getString(R.string.source_screen_home));

            }
            ApiManager.productUpdatePending = false;
            // Cleared before refreshProductList runs, so the size check after it sees only what
            // that call put back.
            owner.productList.clear();

            owner.refreshProductList(true, plist, "", HomeFragment.sectionKey);
            // With no products, both the empty-state view and the list are hidden.
            if (owner.productList.size() == 0) {
                owner.noProductsView.setVisibility(View.GONE);
                owner.productListView.setVisibility(View.GONE);
            }

            ApiManager.productsChanged = false;
            ApiManager.productCacheChanged = false;
        }
        if (ApiManager.smartBannersChanged) {
            String bannerResponse = owner.getPreference(owner.getString(R.string.smart_banner_response), "");
            // An empty cached response clears the banner list instead of parsing, so removed
            // banners disappear on refresh.
            if (!TextUtils.isEmpty(bannerResponse)) {

                ArrayList<BannerModel> banners = owner.homeParser.parseBanners(bannerResponse);
                owner.smartBannerList.clear();
                owner.smartBannerList.addAll(banners);
            } else {
                owner.smartBannerList.clear();

            }

            owner.refreshSmartBanners(true);
            ApiManager.smartBannersChanged = false;
        }
        if (ApiManager.customBannersChanged) {
            String bannerResponse = owner.getPreference(owner.getString(R.string.custom_banner_response), "");
            if (!TextUtils.isEmpty(bannerResponse)) {

                ArrayList<BannerModel> banners = owner.homeParser.parseBanners(bannerResponse);
                owner.customBannerList.clear();
                owner.customBannerList.addAll(banners);
            } else {
                owner.customBannerList.clear();

            }
            owner.refreshCustomBanners(true);
            ApiManager.customBannersChanged = false;
        }



        owner.updateHomeView();

    }
}
