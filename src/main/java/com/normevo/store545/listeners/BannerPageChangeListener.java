/*
 * Keeps a banner carousel's title and indicator view in step with the page shown by an
 * auto-scrolling pager. The pager's tag holds an index into the banners list, whose entry is a
 * LayoutModel carrying the banner items and a limit, and only page selection does any work.
 */
package com.normevo.store545.listeners;

import android.widget.ImageView;
import android.widget.TextView;

import com.kcode.autoscrollviewpager.view.AutoScrollViewPager;

import java.util.ArrayList;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

class BannerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final ProductListFragment adapter;
    final AutoScrollViewPager pager;
    final ArrayList banners;
    final ImageView dotView;
    final TextView titleView;

    BannerPageChangeListener(ProductListFragment adapter, AutoScrollViewPager pager, ArrayList banners, ImageView dotView, TextView titleView) {
        this.adapter = adapter;
        this.pager = pager;
        this.banners = banners;
        this.dotView = dotView;
        this.titleView = titleView;
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int arg0) {
        try {
            // Without a tag, or with a tag index past the end of the list, the selection is
            // ignored.
            if (pager.getTag() != null) {
                int layoutId = (Integer) pager.getTag();
                if (layoutId < this.banners.size()) {
                    LayoutModel layoutModel = (LayoutModel) this.banners.get(layoutId);
                    // On the first page the dot view is faded to 30% and disabled. On every other
                    // page it is fully opaque and enabled.
                    if (arg0 == 0) {
                        this.dotView.setAlpha(0.3F);
                        this.dotView.setEnabled(false);
                    } else {
                        this.dotView.setAlpha(1.0F);
                        this.dotView.setEnabled(true);
                    }

                    // The pager position wraps by the layout's limit, so with a limit of 4, page 6
                    // shows the title of item 2. A limit of zero throws, and the catch below
                    // absorbs it.
                    int position = arg0 % layoutModel.getLimit();
                    ArrayList _bannerItems = layoutModel.getList();
                    BannerModel banner = (BannerModel)_bannerItems.get(position);
                    titleView.setText(banner.getBanner_name());

                }
            }
        } catch (Exception exception) {
           
        }
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
