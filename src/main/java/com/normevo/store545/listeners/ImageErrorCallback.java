/*
 * Image load callback for a thumbnail, built on ProgressCallback with the row's progress bar.
 * Success does nothing here; on error the thumbnail gets a gray background and the no-image icon.
 */
package com.normevo.store545.listeners;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageErrorCallback extends ru.truba.touchgallery.ProgressCallback
{
    final ThumbnailLoadListener holder;

    ImageErrorCallback(ThumbnailLoadListener holder, ProgressBar progressBar)
    {
        super(progressBar);
        this.holder = holder;
    }
    @Override
    public void onSuccess()
    {}

    @Override
    public void onError()
    {
        holder.holder.thumbnailImage.setBackgroundColor(holder.adapter.fragment.getResources().getColor(R.color.image_background_gray));
        holder.holder.thumbnailImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
