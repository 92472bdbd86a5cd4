/*
 * Shows a product's image URLs full screen in a ViewPager, one Picasso-loaded ImageView per page,
 * opening on the page the intent asks for. The adapter reads the shared images field, so that list
 * is filled before setAdapter. The page-change listener is added before setCurrentItem, so a jump
 * to a later page reaches it; page 0 is no change, and onCreate sets the arrows itself. Any setup
 * exception is reported through ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mikelau.croperino.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.common.ErrorReportTask;

/**
 * A product's images full screen ("imageUrls"), from the tapped one ("position"), with arrows to
 * the previous and the next image.
 */
public class ProductFullScreenActivity extends Activity {
    View previousArrow;
    View nextArrow;
    List<String> images;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_product_full_screen);
            previousArrow = findViewById(R.id.full_screen_previous);
            nextArrow = findViewById(R.id.full_screen_next);
            viewPager = findViewById(R.id.full_screen_pager);
            // A missing extra becomes an empty list, so getCount returns 0 and no page is built.
            images = getIntent().getStringArrayListExtra("imageUrls");
            if (images == null) {
                images = new ArrayList<>();
            }
            // Defaults to the first image when the caller gives no position.
            int position = getIntent().getIntExtra("position", 0);
            viewPager.setAdapter(new FullScreenImageAdapter());
            FullScreenPageChangeListener listener = new FullScreenPageChangeListener(this);
            viewPager.addOnPageChangeListener(listener);
            viewPager.setCurrentItem(position, false);
            if (position == 0) {
                // The pager starts on its first page without a page change: set the arrows here.
                previousArrow.setVisibility(View.GONE);
                // With a single image there is nowhere to go, so the next arrow stays hidden too.
                nextArrow.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
                nextArrow.setOnClickListener(new FullScreenSecondPageClickListener(this));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    private class FullScreenImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its own ImageView, because instantiateItem returns the view it
            // added.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(ProductFullScreenActivity.this);
            // Picasso fetches the URL in the background and sets the image on the view once it
            // arrives.
            Picasso.with(ProductFullScreenActivity.this).load(images.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem returned as the page's key.
            container.removeView((View) object);
        }
    }
}
