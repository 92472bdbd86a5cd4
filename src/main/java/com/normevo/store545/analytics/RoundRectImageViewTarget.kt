/*
 * The same bitmap target as ImageViewTarget, but typed to RoundRectCornerImageView so that
 * loadRoundImage results land in the rounded view.
 */
package com.normevo.store545.analytics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mikelau.croperino.R
import com.normevo.store545.view.RoundRectCornerImageView

class RoundRectImageViewTarget(imageView: RoundRectCornerImageView) : CustomTarget<Bitmap>() {

    private val imageView: RoundRectCornerImageView = imageView

    /**
     * Shows the placeholder, so the view no longer holds the bitmap after a clear.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }

    /**
     * Shows the no-image icon whatever errorDrawable Glide passes.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        imageView.setImageResource(R.drawable.icon_product_no_image)
    }

    /**
     * No transition is applied, so the bitmap replaces the current image at once.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
    }
}
