/*
 * Picasso callback for a product list image: when a load fails it loads the same url again with a
 * resize transformation to the stored width and height, reporting to a fallback callback that
 * wraps this one. Success does nothing.
 */
package com.normevo.store545.listeners;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class ImageLoadCallback5 implements Callback {
  final int height;
  final ImageView imageView;
  final ProductListFragment fragment;
  final Picasso picasso;
  final int width;
  final String url;

  ImageLoadCallback5(ProductListFragment pFragment, Picasso pPicasso, String pUrl,
      int pWidth, int pHeight, ImageView pImage) {
    fragment = pFragment;
    picasso = pPicasso;
    url = pUrl;
    width = pWidth;
    height = pHeight;
    imageView = pImage;
  }

  @Override public void onError() {
    // Skipped once the fragment is detached, since the transformation needs the fragment's
    // activity.
    if (fragment.isAdded()) {
      RequestCreator request = picasso.load(url);
      request.transform(new ru.truba.touchgallery.ResizeTransformation(fragment.activity, width, height));
      // The wrapper receives this callback, so it can reach the same fragment, url and size.
      request.into(imageView, new FallbackImageCallback(this));
    }
  }

  @Override public void onSuccess() {
  }
}
