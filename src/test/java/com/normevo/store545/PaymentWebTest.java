/*
 * Builds MainActivityContainer straight from the intent a web checkout sends and checks the page
 * it loads and the result it returns. After the splash activity runs against a local server, the
 * container loads the URL given under elements_json.webview_url. Asking its WebViewClient about
 * the checkout's thank_you URL makes the activity set RESULT_OK with that URL and the intent's
 * orderId.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import ecommerce.plobalapps.shopify.data.models.CheckoutResult;

/** Web payment with 3-D Secure (PaymentWebFragment in MainActivityContainer, container "1", request 301). */
public class PaymentWebTest extends AppTestCase {

    @Test
    public void thePageNamedLoadsAndItsThankYouPageSetsTheCallersResult() throws Exception {
        String server = AppTestSupport.startServer(null);
        AppTestSupport.useServer(server);
        // The splash activity runs first so the app's start has loaded its data before the
        // container is built.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The intent the card sheet's openWebCheckout sends.
        String page = server + "cart/tok1/checkout";
        JSONObject feature = new JSONObject().put("feature_name", "Checkout").put("container_id", "1")
                .put("elements_json", new JSONObject().put("webview_url", page));
        Bundle tag = new Bundle();
        tag.putString("TYPE", "3d-secure");
        tag.putParcelable("extra_details", new CheckoutResult());
        Intent intent = new Intent().putExtra("feature_details", feature.toString()).putExtra("payment_amount", 0)
                .putExtra("TAG", tag).putExtra("orderId", "0");
        Activity page1 = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
        WebView webView = page1.findViewById(R.id.webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // The engine asks the client about the checkout's thank-you page once the page is paid.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String thankYou = server + "cart/tok1/thank_you";
        // waitFor retries until shouldOverrideUrlLoading returns true for the thank-you URL.
        AppTestSupport.waitFor(() -> client.shouldOverrideUrlLoading(webView, thankYou));
        assertEquals(Activity.RESULT_OK, shadowOf(page1).getResultCode());
        assertEquals(thankYou, shadowOf(page1).getResultIntent().getStringExtra("url"));
        // The orderId is passed back from the intent's "0".
        assertEquals("0", shadowOf(page1).getResultIntent().getStringExtra("orderId"));
    }
}
