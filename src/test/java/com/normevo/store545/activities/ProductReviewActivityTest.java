/*
 * Tests the product page's reviews section and the two forms it opens, against a local test server
 * with its default data. openProduct builds the page for p1 and waits until the reviews count is
 * filled, which marks the reviews as loaded. From there, tests go to ProductReviewActivity or to a
 * fragment added on the page, idling the main looper so the fragment is attached before its views
 * are used.
 */
package com.normevo.store545.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.R;
import com.normevo.store545.listeners.DeliveryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import plobalapps.android.baselib.model.ProductModel;

/** Reviews: the product page's preview, all of them page by page, writing one; the delivery check. */
public class ProductReviewActivityTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void thePreviewShowsThreeReviewsAndViewAllPagesThroughAll() throws Exception {
        // The data holds five reviews for p1; the page previews only three of them.
        ProductDetailsActivity page = openProduct();
        TextView count = page.findViewById(R.id.reviews_count);
        assertEquals("5 reviews", count.getText().toString());
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.reviews_list)).getAdapter().getItemCount());

        page.findViewById(R.id.reviews_view_all).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("p1", opened.getStringExtra("Product_id"));
        // The review screen is built from the page's own intent, so it gets the product id from
        // the "Product_id" extra.
        ProductReviewActivity reviews = Robolectric.buildActivity(ProductReviewActivity.class, opened).setup().get();
        // It loads page after page; noMoreView shows once the last page is in, and by then the
        // list holds all five.
        AppTestSupport.waitFor(() -> reviews.noMoreView.getVisibility() == View.VISIBLE);
        assertEquals(5, reviews.reviewRecycler.getAdapter().getItemCount());
        assertEquals("No more reviews", reviews.noMoreView.getText().toString());
    }

    @Test
    public void aReviewIsWrittenOnceEveryFieldIsFilledIn() throws Exception {
        ProductDetailsActivity page = openProduct();
        page.findViewById(R.id.reviews_write).performClick();
        // The write action adds a fragment through a transaction; idling the main looper runs it,
        // so getFragments is not empty.
        shadowOf(Looper.getMainLooper()).idle();
        DeliveryFragment form = (DeliveryFragment) page.getSupportFragmentManager().getFragments().get(0);
        View view = form.getView();
        Button submit = view.findViewById(R.id.review_submit);
        // Each press checks the fields in a fixed order and stops at the first problem: name and
        // email, email format, rating, title, then comment.
        submit.performClick();
        assertEquals("Please enter your name and email.", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.review_display_name)).setText("Dee");
        ((EditText) view.findViewById(R.id.review_email)).setText("dee");
        submit.performClick();
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.review_email)).setText("dee@example.com");
        submit.performClick();
        assertEquals("Please rate the product.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) view.findViewById(R.id.review_rating)).setRating(4);
        submit.performClick();
        assertEquals("Please enter a title.", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.review_title_input)).setText("Good");
        submit.performClick();
        assertEquals("Please enter your review.", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.review_comment)).setText("Fits well.");
        submit.performClick();
        // The review is sent to the server, so the thanks toast is awaited rather than checked at
        // once.
        AppTestSupport.waitFor(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the reviews title reloads them, and the count should grow from 5 to 6 with the
        // new review.
        page.findViewById(R.id.reviews_title).performClick();
        TextView count = page.findViewById(R.id.reviews_count);
        AppTestSupport.waitFor(() -> "6 reviews".contentEquals(count.getText()));
    }

    @Test
    public void theDeliveryCheckAnswersForThePinCode() throws Exception {
        ProductDetailsActivity page = openProduct();
        page.findViewById(R.id.product_check_delivery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DeliveryFragment) page.getSupportFragmentManager().getFragments().get(0)).getView();
        ((EditText) view.findViewById(R.id.et_pin_code)).setText("110001");
        view.findViewById(R.id.delivery_check).performClick();
        TextView result = view.findViewById(R.id.delivery_result);
        // The server answers for pin 110001, and the result text is filled once the reply arrives.
        AppTestSupport.waitFor(() -> "Delivered in 2 days.".contentEquals(result.getText()));
    }

    private static ProductDetailsActivity openProduct() throws Exception {
        // Only the id is set, with no "ID" extra; the rest of the product and its reviews come
        // from the server.
        ProductModel listed = new ProductModel();
        listed.setProduct_id("p1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("TAG", listed);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        TextView count = page.findViewById(R.id.reviews_count);
        AppTestSupport.waitFor(() -> count.getText().length() > 0);
        return page;
    }
}
