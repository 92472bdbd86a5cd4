/*
 * Opens a full-screen gallery when one product image page is tapped, passing the usable image URLs
 * and the index to show first.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import java.util.ArrayList;

class ProductImageClickListener implements View.OnClickListener {
    final ProductDetailsActivity.ProductImagePagerAdapter holder;
    final int position;

    ProductImageClickListener(ProductDetailsActivity.ProductImagePagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Uses the original URL and falls back to src when it is empty. Entries with neither URL
        // are skipped, and the start position counts only the pages kept before it.
        ArrayList<String> images = new ArrayList<>();
        // Example: entries [original only, neither, src only] tapped at position 2 give images
        // [first, third] and start 1, which is still the tapped third entry.
        int start = position;
        for (int i = 0; i < holder.images.size(); i++) {
            String image = holder.images.get(i).getOriginalSrc();
            if (!TextUtils.isEmpty(image)) {
                images.add(image);
            } else {
                image = holder.images.get(i).getSrc();
                if (!TextUtils.isEmpty(image))
                    images.add(image);
                else if (i < position)
                    start--;
            }
        }
        AnalyticsTracker.log("PDPg-ViewPagerAdapter-onClick-image-position-" + position);
        // When no entry has any URL, the tap is only logged and no screen opens.
        if (images.size() > 0) {
            Intent intent = new Intent(holder.activity, ProductFullScreenActivity.class);
            intent.putExtra("position", start);
            intent.putStringArrayListExtra("imageUrls", images);
            holder.activity.startActivity(intent);
            holder.activity.overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
        }
    }
}
