// Stand-in for TouchGallery's resize transformation, which no registry here serves: only the
// members this app calls.
package ru.truba.touchgallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales the loaded bitmap to width x height. A size that is not
 * positive in both directions, or equal to the bitmap's own, leaves the bitmap as it is.
 */
public class ResizeTransformation implements Transformation {

    private final int width;
    private final int height;

    public ResizeTransformation(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (scaled != source) {
            // Picasso expects the source to be recycled when a new bitmap is returned.
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        return "resize(" + width + "x" + height + ")";
    }
}
