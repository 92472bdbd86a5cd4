/*
 * Receives a bitmap that Glide loaded for one category row and puts it into that row's image view.
 * When the adapter's imageShape is "circle", the bitmap is first wrapped in a circular drawable. A
 * failed load shows a fixed drawable resource in the same shape. A cleared request shows the
 * placeholder.
 */
package com.normevo.store545.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

class CategoryImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    final CategoryRecyclerAdapter outer;
    final CategoryRecyclerAdapter.CategoryViewHolder holder;

    CategoryImageTarget(CategoryRecyclerAdapter outer, CategoryRecyclerAdapter.CategoryViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // equals is called on imageShape itself, so imageShape must be non-null whenever a load
        // finishes or fails.
        if (outer.imageShape.equals("circle")) {
            // RoundedBitmapDrawable with setCircular(true) crops the bitmap to a circle drawn
            // within the view's bounds.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(outer.context.getResources(), resource);
            drawable.setCircular(true);

            holder.imageView.setImageDrawable(drawable);
        } else {

            holder.imageView.setImageBitmap(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (outer.imageShape.equals("circle")) {

            // For the circular case, the fallback resource is decoded into a bitmap on each
            // failure so it can be wrapped like a loaded image. The square case sets the resource
            // directly.
            Bitmap src = BitmapFactory.decodeResource(outer.context.getResources(),
                    2131231186);

            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(outer.context.getResources(), src);
            drawable.setCircular(true);

            holder.imageView.setImageDrawable(drawable);
        } else {
            holder.imageView.setImageResource(2131231186);
        }
    }

    /**
     * Shows the placeholder, so the view no longer holds the bitmap after the request is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        holder.imageView.setImageDrawable(placeholder);
    }
}
