/*
 * Picasso target that fills the activity's logoImageView. A loaded bitmap is shown unchanged. If
 * loading fails, a bundled drawable is redrawn with rounded corners and shown instead. Exceptions
 * in either path go to ErrorReportTask rather than being thrown.
 */
package com.normevo.store545.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import plobalapps.android.baselib.common.ErrorReportTask;

class RoundedBitmapTarget implements com.squareup.picasso.Target {
    final BaseActivity activity;

    RoundedBitmapTarget(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
        try {
            this.activity.logoImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", RoundedBitmapTarget.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Nothing is set while the image loads, so the view keeps its previous content.
     */
    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        try {
            // Fall back to the bundled image, drawn with rounded corners
            Bitmap originBitmap = ((BitmapDrawable) this.activity.getResources().getDrawable(2131231025)).getBitmap();
            // The new bitmap matches the source's size and pixel config, so the shader maps the
            // image pixel for pixel.
            Bitmap roundedBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
            Canvas mCanvas = new Canvas(roundedBitmap);
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            // CLAMP only affects drawing outside the bitmap, and the rectangle below covers the
            // bitmap exactly.
            mPaint.setShader(new BitmapShader(originBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Filling a rounded rectangle with the bitmap shader copies the image, except for
            // corners of radius 20 pixels, which are left undrawn in the new bitmap.
            mCanvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) originBitmap.getWidth(), (float) originBitmap.getHeight()), 20.0f, 20.0f, mPaint);
            this.activity.logoImageView.setImageBitmap(roundedBitmap);
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", RoundedBitmapTarget.class.getSimpleName()).execute(new String[0]);
        }
    }
}
