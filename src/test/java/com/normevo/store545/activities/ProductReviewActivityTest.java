package com.normevo.store545.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import plobalapps.android.baselib.model.ProductModel;

/** Reviews: the product page's preview, and all of them, page by page, on the reviews screen. */
public class ProductReviewActivityTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void thePreviewShowsThreeReviewsAndViewAllPagesThroughAll() throws Exception {
        ProductModel listed = new ProductModel();
        listed.setProduct_id("p1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("TAG", listed);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        TextView count = page.findViewById(R.id.reviews_count);
        AppTestSupport.waitFor(() -> count.getText().length() > 0);
        assertEquals("5 reviews", count.getText().toString());
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.reviews_list)).getAdapter().getItemCount());

        page.findViewById(R.id.reviews_view_all).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("p1", opened.getStringExtra("Product_id"));
        ProductReviewActivity reviews = Robolectric.buildActivity(ProductReviewActivity.class, opened).setup().get();
        AppTestSupport.waitFor(() -> reviews.noMoreView.getVisibility() == View.VISIBLE);
        assertEquals(5, reviews.reviewRecycler.getAdapter().getItemCount());
        assertEquals("No more reviews", reviews.noMoreView.getText().toString());
    }
}
