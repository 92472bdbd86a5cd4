/*
 * Picasso callback for one grid image. On success it shows the image and hides its progress bar.
 * On error it hides the bar and shows a white no-image placeholder. Both paths record the outcome
 * in the view's tag as "load_image" or "failed_image".
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;

class ImageLoadCallback2 implements Callback
{
    final ImagesGridFragment context;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageLoadCallback2(ImagesGridFragment context, final ImageView imageView1, final ProgressBar progressBar1)
    {
        this.context = context;
        this.imageView = imageView1;
        this.progressBar = progressBar1;
    }

    @Override
    public void onError()
    {
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(ImageView.VISIBLE);
        this.imageView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        this.imageView.setImageResource(R.drawable.icon_product_no_image);
        this.imageView.setTag("failed_image");
    }

    @Override
    public void onSuccess()
    {
        this.imageView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setTag("load_image");
    }
}
