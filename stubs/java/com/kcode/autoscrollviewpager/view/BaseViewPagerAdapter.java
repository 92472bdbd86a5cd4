// Stand-in for AutoScrollViewPager's banner adapter, which no registry here serves: only the
// members this app calls.
package com.kcode.autoscrollviewpager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * Pager adapter with one ImageView page per banner of the layout. Each page shows the banner's
 * image (loaded with Picasso), then loadImage lets the subclass do more with it; a tap on a page
 * is passed to the listener.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {

    /** Told which banner was tapped. */
    public interface OnAutoViewPagerItemClickListener {
        void onItemClick(int position, BannerModel banner);
    }

    private final Context context;
    private final LayoutModel layoutModel;
    private final OnAutoViewPagerItemClickListener listener;

    public BaseViewPagerAdapter(Context context, LayoutModel layoutModel, OnAutoViewPagerItemClickListener listener) {
        this.context = context;
        this.layoutModel = layoutModel;
        this.listener = listener;
    }

    public abstract void loadImage(ImageView imageView, int position, BannerModel banner);

    private List<BannerModel> banners() {
        return layoutModel != null ? layoutModel.getList() : null;
    }

    @Override
    public int getCount() {
        List<BannerModel> banners = banners();
        return banners != null ? banners.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final BannerModel banner = banners().get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, banner);
                }
            }
        });
        container.addView(imageView);
        if (banner.getImageInfo() != null && banner.getImageInfo().getSrc() != null && !banner.getImageInfo().getSrc().isEmpty()) {
            Picasso.with(context).load(banner.getImageInfo().getSrc()).into(imageView);
        }
        loadImage(imageView, position, banner);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
