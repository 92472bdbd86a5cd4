package com.normevo.store545.listeners;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback implements c.e.a.l {
    final HomeFragment.BannerItemHolder holder;
    final ProgressBar progressBar;
    final ImageInfo imageInfo;
    final int position;
    final ImageView imageView;

    ImageLoadCallback(HomeFragment.BannerItemHolder holder, ProgressBar progressBar, ImageInfo imageInfo, int position, ImageView imageView) {
        this.holder = holder;
        this.progressBar = progressBar;
        this.imageInfo = imageInfo;
        this.position = position;
        this.imageView = imageView;
    }

    /**
     * Retries the banner image once, only while the fragment is attached, sized to the home item
     * height. ImageLoadErrorListener shows the placeholder if that also fails. When detached, the
     * spinner is left showing.
     */
    @Override
    public void onError() {
        if(this.holder.fragment.isAdded()) {
            c.e.a.J requestCreator = this.holder.picasso.a(imageInfo.getSrc());
            requestCreator.a(new ru.truba.touchgallery.a_2(this.holder.context, position, (int)this.holder.fragment.getResources().getDimension(R.dimen.home_page_item_height)));
            requestCreator.a(imageView, new ImageLoadErrorListener(this));
        }

    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(8);
    }
}
