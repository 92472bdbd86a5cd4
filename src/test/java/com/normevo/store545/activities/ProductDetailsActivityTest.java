/*
 * Exercises the product page in Robolectric against a local test server kept on one port per test,
 * so a test can replace the server's data mid-way and the page keeps the same address. start
 * builds the page from an intent that carries a bare product model, and open also waits until the
 * details layout is visible, which marks the product as loaded. Each test then drives the page
 * through its views and checks its fields, toasts, dialogs and the intents it starts: checkout,
 * full-screen gallery and video, size chart and share chooser. findRecycler, text and optionButton
 * look up views for the assertions.
 */
package com.normevo.store545.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.halilibo.bvpkotlin.activity.FullscreenActivity;
import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppConfig;

/** The product page, opened as a product list opens it: "TAG" the list's product, "ID" 0. */
public class ProductDetailsActivityTest extends AppTestCase {
    /**
     * Chosen in startServer and kept so a test can restart the server on the same port.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        // The cart state lives in AppConfig fields that the page reads, so it is reset before each
        // test; the cart-count assertions below count from zero.
        AppConfig.cartCount = 0;
        AppConfig.cartToken = null;
        port = AppTestSupport.freePort();
        AppTestSupport.useServer(AppTestSupport.startServer(null, port));
    }

    @Test
    public void opensWithTheProductLoadedFromTheStore() throws Exception {
        ProductDetailsActivity page = open("p1");
        assertEquals("Oxford Shirt", text(page, R.id.product_title));
        assertEquals("29.00", text(page, R.id.product_price));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.product_images)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.product_loading).getVisibility());
    }

    @Test
    public void aFailedLoadOffersRetryThatLoadsTheProduct() throws Exception {
        // Renaming p1's id in the data to "gone" leaves the store with no p1, so the first load
        // fails and the page should offer a retry dialog.
        AppTestSupport.startServer(AppTestSupport.dataFileWith("\"product_id\": \"p1\"", "\"product_id\": \"gone\""), port);
        ProductDetailsActivity page = start("p1");
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The default data is put back on the same port before the retry, so the retried request
        // finds p1.
        AppTestSupport.startServer(null, port);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE);
        assertEquals("Oxford Shirt", text(page, R.id.product_title));
    }

    @Test
    public void addToCartAsksForAMissingOptionThenAddsTheChosenVariant() throws Exception {
        ProductDetailsActivity page = open("p1");
        // Size has no value yet, so the page refuses to add the item and asks for it.
        page.findViewById(R.id.product_add_to_cart).performClick();
        assertEquals("Please select Size", ShadowToast.getTextOfLatestToast());

        // Choosing M selects the matching variant, p1-v2.
        optionButton(page, "M").performClick();
        assertEquals("p1-v2", page.variantId);
        page.findViewById(R.id.product_quantity_plus).performClick();
        assertEquals("2", text(page, R.id.product_quantity));
        page.findViewById(R.id.product_add_to_cart).performClick();
        // The cart count starts at 0 here, so adding quantity 2 should show 2; it updates only
        // after the server replies, hence the wait.
        AppTestSupport.waitFor(() -> "2".equals(text(page, R.id.product_cart_count)));
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsArePickedInTheDialogAndInTheSheetToo() throws Exception {
        ProductDetailsActivity page = open("p1");
        page.findViewById(R.id.product_options_button).performClick();
        // The options list lives in the dialog's own window, so it is found by walking that
        // window's decor view.
        RecyclerView values = findRecycler(page.optionsDialog.getWindow().getDecorView());
        // Measuring and laying out by hand binds the rows; without this,
        // findViewHolderForAdapterPosition would find no holder for position 2.
        values.measure(0, 0);
        values.layout(0, 0, 600, 600);
        // The third value (position 2) selects p1-v3 and closes the dialog.
        values.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("p1-v3", page.variantId);
        assertEquals(false, page.optionsDialog.isShowing());

        // In the sheet, the first value picks p1-v1 and dismisses the sheet.
        page.findViewById(R.id.product_options_sheet_button).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.product_option_sheet)).getChildAt(0).performClick();
        assertEquals("p1-v1", page.variantId);
        assertEquals(false, sheet.isShowing());
    }

    @Test
    public void aTypedQuantityUnderOneOrEmptyIsRefused() throws Exception {
        ProductDetailsActivity page = open("p1");
        EditText field = page.findViewById(R.id.product_quantity);
        field.setText("0");
        // Done on the keyboard makes the page check the typed text; each refused value leaves
        // quantity at its earlier 1.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("The quantity must be 1 or more.", ShadowToast.getTextOfLatestToast());
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter a quantity.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.quantity);
    }

    @Test
    public void aTypedQuantityTooLongForANumberIsRefused() throws Exception {
        ProductDetailsActivity page = open("p1");
        EditText field = page.findViewById(R.id.product_quantity);
        // Eleven digits exceed the int range, whose largest value is 2147483647, so the text
        // cannot become a quantity; it is refused with the same message as zero.
        field.setText("99999999999");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("The quantity must be 1 or more.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.quantity);
    }

    @Test
    public void buyNowAddsTheItemAndOpensTheCheckout() throws Exception {
        ProductDetailsActivity page = open("p1");
        // Size S is chosen first so buy now has a full variant to add.
        optionButton(page, "S").performClick();
        page.findViewById(R.id.product_buy_now).performClick();
        AppTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), checkout.getComponent().getClassName());
        // The checkout opens as the container with container_id "4" in its feature_details JSON,
        // and the one item bought sets the cart count to 1.
        assertEquals("4", new JSONObject(checkout.getStringExtra("feature_details")).getString("container_id"));
        assertEquals("1", text(page, R.id.product_cart_count));
    }

    @Test
    public void imagesSwipeAndOpenFullScreenWithPreviousAndNext() throws Exception {
        ProductDetailsActivity page = open("p1");
        ViewPager pager = page.findViewById(R.id.product_images);
        // Selecting page 1 updates currentImagePosition and the 1-based indicator, so the second
        // of two images reads "2 / 2".
        pager.setCurrentItem(1);
        assertEquals(1, page.currentImagePosition);
        assertEquals("2 / 2", text(page, R.id.product_page_indicator));
        ((ViewGroup) page.getPageView(1)).getChildAt(0).performClick();
        // Tapping the page's image opens the full-screen gallery at the same position, with both
        // image urls.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals(2, opened.getStringArrayListExtra("imageUrls").size());

        ProductFullScreenActivity gallery = Robolectric.buildActivity(ProductFullScreenActivity.class, opened).setup().get();
        assertEquals(1, gallery.viewPager.getCurrentItem());
        // The gallery starts on the last image, so its next arrow is hidden; after going back to
        // image 0, the previous arrow hides instead.
        assertEquals(View.GONE, gallery.nextArrow.getVisibility());
        gallery.previousArrow.performClick();
        assertEquals(0, gallery.viewPager.getCurrentItem());
        assertEquals(View.GONE, gallery.previousArrow.getVisibility());
        gallery.nextArrow.performClick();
        assertEquals(1, gallery.viewPager.getCurrentItem());
    }

    @Test
    public void aVideoPageOpensTheVideoFullScreen() throws Exception {
        // p6's first page is a video, whose full-screen button starts the library's
        // FullscreenActivity with the video url.
        ProductDetailsActivity page = open("p6");
        View video = page.getPageView(0);
        assertNotNull(video.findViewById(R.id.video_product_details));
        video.findViewById(R.id.video_full_screen).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").endsWith("videos/tote.mp4"));
    }

    @Test
    public void theSizeChartOpensInTheTitledWebPage() throws Exception {
        ProductDetailsActivity page = open("p1");
        page.findViewById(R.id.product_size_chart).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        WebViewTitleActivity chart = Robolectric.buildActivity(WebViewTitleActivity.class, opened).setup().get();
        assertEquals("Oxford Shirt", ((TextView) chart.findViewById(R.id.title_text_view)).getText().toString());
        // The title bar shows the product title, and the loaded url is the server address plus the
        // chart's relative path.
        assertEquals(AppTestSupport.serverUrl() + "size-charts/shirts.html", shadowOf(chart.webView).getLastLoadedUrl());
        // The test also fetches that url itself: the "\A" delimiter makes Scanner return the whole
        // stream as one token, which is then searched for the table row for M.
        try (java.util.Scanner table = new java.util.Scanner(new java.net.URL(shadowOf(chart.webView).getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(table.useDelimiter("\\A").next().contains("<tr><td>M</td><td>100</td></tr>"));
        }
        chart.findViewById(R.id.web_view_back_button).performClick();
        // The back button finishes the web page activity.
        assertTrue(chart.isFinishing());
    }

    @Test
    public void shareOffersTheProductsNameAndLinkToOtherApps() throws Exception {
        ProductDetailsActivity page = open("p1");
        page.findViewById(R.id.product_share).performClick();
        // Share is wrapped in a chooser; the ACTION_SEND intent inside it carries text that holds
        // the product's title and ends with its product url.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Oxford Shirt") && text.endsWith(page.product.getProductURL()));
    }

    @Test
    public void anHtmlWidgetIntegrationShowsItsPage() throws Exception {
        ProductDetailsActivity page = open("p4");
        ViewGroup integrations = page.findViewById(R.id.product_integrations);
        // p4 has an HTML widget integration. Its WebView is the second child of the integrations
        // container and loads its HTML as data with a base url. That load may come after the view
        // is added, so both are awaited.
        AppTestSupport.waitFor(() -> integrations.getChildCount() == 2 && shadowOf((WebView) integrations.getChildAt(1)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) integrations.getChildAt(1)).getLastLoadDataWithBaseURL().data.contains("Fit finder"));
    }

    /**
     * Mirrors a product list opening the page: only the id and title are set on the model, which
     * goes under "TAG" with "ID" 0, so the price, images and options must come from the server.
     */
    private ProductDetailsActivity start(String productId) {
        ProductModel listed = new ProductModel();
        listed.setProduct_id(productId);
        listed.setTitle("Oxford Shirt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("TAG", listed);
        intent.putExtra("ID", 0);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    private ProductDetailsActivity open(String productId) throws Exception {
        ProductDetailsActivity page = start(productId);
        // The details layout turns visible once the product has loaded.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Depth-first search that returns the first RecyclerView at or under view, or null if there is
     * none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(ProductDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Looks in each row of the options container for a view tagged with the value and casts it to
     * Button; fails the test if no row holds one.
     */
    private static Button optionButton(ProductDetailsActivity page, String value) {
        ViewGroup options = page.findViewById(R.id.product_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (row instanceof ViewGroup) {
                View button = row.findViewWithTag(value);
                if (button != null) {
                    return (Button) button;
                }
            }
        }
        throw new AssertionError("no option value " + value);
    }
}
