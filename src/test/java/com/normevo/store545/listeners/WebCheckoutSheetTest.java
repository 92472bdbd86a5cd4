/*
 * Drives the web-sheet checkout from start to end. Before each test, a server that serves a
 * web_sheet checkout form is started and a customer is logged in. Each test goes through
 * openSheetScreen: it adds a Canvas Tote, places the order from the cart, and builds the checkout
 * screen from the intent the cart started for its result. It then finds the sheet fragment by its
 * "checkout" tag and calls the sheet's WebViewClient callbacks itself, in the order a web engine
 * would. The cart and opened fields, which openSheetScreen sets, let a test hand the screen's
 * result back to the cart.
 */
package com.normevo.store545.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.CartTest;
import com.normevo.store545.AccountLoginTest;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.R;
import com.normevo.store545.activities.MainActivityContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The web checkout sheet: a store whose "checkout_type" is "web_sheet" hands a logged-in customer's
 * cart over to it (place order), in the checkout screen that the cart starts for its result. The web
 * engine's part (loading, following the "Pay now" link) is driven through the sheet's WebViewClient,
 * as the engine would call it.
 */
public class WebCheckoutSheetTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        CartTest.startServer(CartTest.checkoutForm("web_sheet"));
        AccountLoginTest.logIn();
    }

    @After
    public void logOut() {
        // Clears the customer on the SDKUtility instance so the login does not carry over into the
        // next test.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
    }

    @Test
    public void theSheetShowsTheCartsCheckoutPageAndItsCloseButtonDismissesIt() throws Exception {
        MainActivityContainer menu = openSheetScreen();
        WebViewFragment2 sheet = sheet(menu);
        WebView page = sheet.getView().findViewById(R.id.web_view);
        // Fetching the URL the sheet last loaded checks the server's checkout page directly, since
        // no real web engine renders it here.
        String url = shadowOf(page).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("<li>1 x Canvas Tote</li>") && html.contains("<a href=\"thank_you\">Pay now</a>"));
        }
        // The page stays hidden until onPageFinished is called, and the test calls it itself.
        assertFalse(page.isShown());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(page.isShown());
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.progress_bar).getVisibility());

        sheet.getView().findViewById(R.id.web_checkout_close).performClick();
        // The sheet is dismissed asynchronously, so the test waits until the fragment is no longer
        // added.
        AppTestSupport.waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void payingEndsOnTheThankYouPageTheOrderGoesToTheCallerAndAProductStripIsRecommended() throws Exception {
        MainActivityContainer menu = openSheetScreen();
        WebViewFragment2 sheet = sheet(menu);
        AppTestSupport.waitFor(() -> sheet.settingEnabled);
        View view = sheet.getView();
        // The thank-you URL is built from AppConfig.cartToken, the token of the cart that was just
        // placed.
        pay(sheet, AppConfig.cartToken);
        assertFalse(view.findViewById(R.id.web_view).isShown());
        assertTrue(view.findViewById(R.id.web_checkout_completion).isShown());

        // The result intent arrives asynchronously; "#1001" is the order number the server
        // reports.
        AppTestSupport.waitFor(() -> shadowOf(menu).getResultIntent() != null);
        assertEquals("#1001", shadowOf(menu).getResultIntent().getStringExtra("orderId"));
        assertEquals("Thank you! Your order #1001 is placed.",
                ((TextView) view.findViewById(R.id.web_checkout_title)).getText().toString());
        RecyclerView products = view.findViewById(R.id.product_list);
        // The recommendation strip loads after the completion panel shows, and it should hold
        // exactly one product.
        AppTestSupport.waitFor(() -> products.isShown() && products.getAdapter().getItemCount() == 1);
        assertEquals("You may also like", ((TextView) view.findViewById(R.id.web_checkout_items_title)).getText().toString());

        view.findViewById(R.id.web_checkout_ok).performClick();
        AppTestSupport.waitFor(() -> !sheet.isAdded());
        // The screen goes with the sheet, and the cart it returns to shows the paid line gone.
        assertTrue(menu.isFinishing());
        // The test hands the screen's result code and intent to the cart by itself, together with
        // the intent it started with. The cart then shows its empty layout.
        shadowOf(cart).receiveResult(opened.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_empty_layout).isShown());
    }

    @Test
    public void aCheckoutThatPlacedNoOrderReportsAFailure() throws Exception {
        MainActivityContainer menu = openSheetScreen();
        WebViewFragment2 sheet = sheet(menu);
        // Deletes the only line from the server cart before paying, so the thank-you page has no
        // placed order to report.
        CartTest.changeCart("delete", "p6-v1", 1, 0);
        pay(sheet, AppConfig.cartToken);
        AppTestSupport.waitFor(() -> shadowOf(menu).getResultIntent() != null);
        Intent result = shadowOf(menu).getResultIntent();
        assertTrue(result.getBooleanExtra("checkout_failure", false));
        // On failure the result carries checkout_failure and no orderId at all.
        assertFalse(result.hasExtra("orderId"));
        assertEquals("The payment did not go through.",
                ((TextView) sheet.getView().findViewById(R.id.web_checkout_title)).getText().toString());
    }

    /**
     * The cart screen that started the checkout, kept so that a test can deliver the result back
     * to it.
     */
    private MainMenuTypeThree cart;
    /**
     * The for-result start the cart recorded; its intent builds the checkout screen and is passed
     * back with the result.
     */
    private ShadowActivity.IntentForResult opened;

    /** A Canvas Tote in the cart and its place order: the checkout screen the cart starts for its result (301). */
    private MainActivityContainer openSheetScreen() throws Exception {
        CartTest.addToCart("p6-v1", 1);
        cart = CartTest.placeOrder();
        AppTestSupport.waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        opened = shadowOf(cart).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a start made from a fragment can carry extra
        // bits above them; for example, 0x1012D & 0xffff is 0x12D, which is 301.
        assertEquals(301, opened.requestCode & 0xffff);
        return Robolectric.buildActivity(MainActivityContainer.class, opened.intent).setup().get();
    }

    /** The sheet that the checkout screen shows, once its view is there. */
    private static WebViewFragment2 sheet(MainActivityContainer screen) throws Exception {
        WebViewFragment2 sheet = (WebViewFragment2) screen.getSupportFragmentManager().findFragmentByTag("checkout");
        // The sheet's view may not exist right after setup, so the test waits for it before any
        // findViewById.
        AppTestSupport.waitFor(() -> sheet.getView() != null);
        return sheet;
    }

    /** The page loaded, then its "Pay now" link followed to the thank-you page. */
    private static void pay(WebViewFragment2 sheet, String token) {
        WebView page = sheet.getView().findViewById(R.id.web_view);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // False means the sheet lets the web view load the URL itself. The URL is the server URL
        // followed by "cart/", the token and "/thank_you"; with a token of abc it ends in
        // "cart/abc/thank_you".
        assertFalse(client.shouldOverrideUrlLoading(page, AppTestSupport.serverUrl() + "cart/" + token + "/thank_you"));
    }
}
