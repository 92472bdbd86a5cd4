package com.normevo.store545.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.CartTest;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.R;
import com.normevo.store545.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The web checkout sheet. Nothing in the app's code opens it: each test starts the app to its menu
 * and shows the sheet there on the cart's checkout, as the cart hands it over (POST
 * cart/<token>/checkout). The web engine's part (loading, following the "Pay now" link) is driven
 * through the sheet's WebViewClient, as the engine would call it.
 */
public class WebCheckoutSheetTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void theSheetShowsTheCartsCheckoutPageAndItsCloseButtonDismissesIt() throws Exception {
        MainMenuTypeThree menu = launch();
        WebViewFragment2 sheet = openSheet(menu, checkoutOfALine());
        WebView page = sheet.getView().findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("<li>1 x Canvas Tote</li>") && html.contains("<a href=\"thank_you\">Pay now</a>"));
        }
        assertFalse(page.isShown());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(page.isShown());
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.progress_bar).getVisibility());

        sheet.getView().findViewById(R.id.web_checkout_close).performClick();
        AppTestSupport.waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void payingEndsOnTheThankYouPageTheOrderGoesToTheCallerAndAProductStripIsRecommended() throws Exception {
        MainMenuTypeThree menu = launch();
        WebViewFragment2 sheet = openSheet(menu, checkoutOfALine());
        AppTestSupport.waitFor(() -> sheet.settingEnabled);
        View view = sheet.getView();
        pay(sheet, AppConfig.cartToken);
        assertFalse(view.findViewById(R.id.web_view).isShown());
        assertTrue(view.findViewById(R.id.web_checkout_completion).isShown());

        AppTestSupport.waitFor(() -> shadowOf(menu).getResultIntent() != null);
        assertEquals("#1001", shadowOf(menu).getResultIntent().getStringExtra("orderId"));
        assertEquals("Thank you! Your order #1001 is placed.",
                ((TextView) view.findViewById(R.id.web_checkout_title)).getText().toString());
        RecyclerView products = view.findViewById(R.id.product_list);
        AppTestSupport.waitFor(() -> products.isShown() && products.getAdapter().getItemCount() == 1);
        assertEquals("You may also like", ((TextView) view.findViewById(R.id.web_checkout_items_title)).getText().toString());

        view.findViewById(R.id.web_checkout_ok).performClick();
        AppTestSupport.waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void aCheckoutThatPlacedNoOrderReportsAFailure() throws Exception {
        MainMenuTypeThree menu = launch();
        WebViewFragment2 sheet = openSheet(menu, AppTestSupport.serverUrl() + "cart/none/checkout");
        pay(sheet, "none");
        AppTestSupport.waitFor(() -> shadowOf(menu).getResultIntent() != null);
        Intent result = shadowOf(menu).getResultIntent();
        assertTrue(result.getBooleanExtra("checkout_failure", false));
        assertFalse(result.hasExtra("orderId"));
        assertEquals("The payment did not go through.",
                ((TextView) sheet.getView().findViewById(R.id.web_checkout_title)).getText().toString());
    }

    private static MainMenuTypeThree launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainMenuTypeThree.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** A Canvas Tote in the cart (request 9) and the cart's checkout (as CartAdapter.startCheckout asks for it): its page. */
    private static String checkoutOfALine() throws Exception {
        CartTest.addToCart("p6-v1", 1);
        JSONObject checkout = ApiClient.getInstance(RuntimeEnvironment.getApplication()).postJson(RuntimeEnvironment.getApplication(),
                "cart/" + AppConfig.cartToken + "/checkout", new JSONObject().put("attributes", new JSONObject()));
        return checkout.getJSONObject("checkout").getString("web_url");
    }

    private static WebViewFragment2 openSheet(MainMenuTypeThree menu, String url) throws Exception {
        WebViewFragment2 sheet = new WebViewFragment2();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("token", url.replaceAll(".*/cart/([\\w-]+)/checkout", "$1"));
        sheet.setArguments(args);
        sheet.show(menu.getSupportFragmentManager(), "checkout");
        AppTestSupport.waitFor(() -> sheet.getView() != null);
        return sheet;
    }

    /** The page loaded, then its "Pay now" link followed to the thank-you page. */
    private static void pay(WebViewFragment2 sheet, String token) {
        WebView page = sheet.getView().findViewById(R.id.web_view);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(page, AppTestSupport.serverUrl() + "cart/" + token + "/thank_you"));
    }
}
