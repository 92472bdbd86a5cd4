/*
 * A Glide target that puts a loaded bitmap straight into a plain ImageView, and a fixed no-image
 * icon when loading fails.
 */
package com.normevo.store545.analytics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mikelau.croperino.R

class ImageViewTarget(imageView: ImageView) : CustomTarget<Bitmap>() {

    private val imageView: ImageView = imageView

    /**
     * Shows the placeholder, so the view no longer holds the bitmap after the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }

    /**
     * Ignores errorDrawable and always shows the no-image icon, the same one loadImage uses as its
     * placeholder.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        imageView.setImageResource(R.drawable.icon_product_no_image)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
    }
}
