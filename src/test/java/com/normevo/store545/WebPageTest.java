/*
 * Checks MainActivityContainer's web feature page and WebViewBottomSheet under Robolectric's
 * WebView shadow, which records loaded URLs and registered JavaScript interfaces instead of
 * rendering pages. Pages are reached from the home's third custom banner, from a menu feature
 * whose elements_json asks for a POST, or by building the activity directly with a feature_details
 * JSON extra holding container "4" and a webview_url. The interface registered as AndroidBridge is
 * fetched from the shadow and called directly to open in-app pages and dialogs and to report a
 * paid order, which finishes the page with RESULT_OK and the order id.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.listeners.WebViewBottomSheet;
import com.normevo.store545.webview.WebViewFragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import plobalapps.android.baselib.utils.AppConfig;

/** The in-app web page of a feature (container "4"): GET and POST pages, tel: and mailto: links, the page's bridge. */
public class WebPageTest extends AppTestCase {

    private static MainActivityContainer open(Intent intent) {
        // setup() runs create, start and resume, so by the time it returns the page has begun
        // loading its URL.
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
    }

    @Test
    public void aBannerPageLoadsAndItsLinksCallAndMail() throws Exception {
        AppConfig.fragmentStack.clear();
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        // The home is started with a callback that does nothing.
        View home = HomeTest.startHome(() -> { });
        ViewGroup custom = home.findViewById(R.id.home_custom_banners);
        // The default data gives three custom banners, and the third links to the our-story page.
        AppTestSupport.waitFor(() -> custom.getChildCount() == 3);
        custom.getChildAt(2).performClick();
        // The banner starts its activity from the application context, so the intent is taken from
        // the application's shadow.
        MainActivityContainer page = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebView webView = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/pages/our-story"));

        // CALL_PHONE is granted first, so a tel: link leads to ACTION_CALL below.
        shadowOf(page).grantPermissions(Manifest.permission.CALL_PHONE);
        // A return of true means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5550100"));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        // A mailto: link is handled the same way, starting an activity whose data is the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:help@normevo.example"));
        assertEquals("mailto:help@normevo.example", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPostPageSendsItsElementsAndShowsTheAnsweredPage() throws Exception {
        // The port is picked first so that the feature's URL can name the server that is then
        // started on that same port.
        int port = AppTestSupport.freePort();
        String url = "http://localhost:" + port + "/";
        // The served features gain a web feature in container 4 whose elements_json asks for a
        // POST and carries an email element with the value ann.
        AppTestSupport.useServer(AppTestSupport.startServer(AppTestSupport.dataFileWith("\"features\": [",
                "\"features\": [{\"app_feature_id\": \"welcome\", \"feature_id\": \"web\", \"feature_name\": \"Welcome\","
                        + " \"container_id\": \"4\", \"layout_id\": \"1\", \"communication_details_json\": {},"
                        + " \"elements_json\": {\"url\": \"" + url + "web/form\", \"request_method\": \"POST\","
                        + " \"response_type\": \"json\", \"email\": \"ann\"}},"), port));
        AppConfig.fragmentStack.clear();
        View web = HomeTest.openFromMenu("Welcome");
        WebView webView = web.findViewById(R.id.web_view);
        // The page finally loaded is the one the server's answer names, with ann passed on as
        // customer, which shows that the element reached the server.
        AppTestSupport.waitFor(() -> (url + "web/welcome?customer=ann").equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void theBridgeOpensPagesGoesBackAndReportsAPaidOrder() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        // The feature is built by hand, with webview_url under elements_json, and is passed as a
        // JSON string extra.
        JSONObject feature = new JSONObject().put("feature_name", "Pay").put("container_id", "4")
                .put("elements_json", new JSONObject().put("webview_url", AppTestSupport.serverUrl() + "pages/pay"));
        MainActivityContainer page = open(new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", feature.toString()));
        WebViewFragment.JsBridge bridge = (WebViewFragment.JsBridge) shadowOf((WebView) page.findViewById(R.id.web_view))
                .getJavascriptInterface("AndroidBridge");

        // An in_app link opens a new MainActivityContainer whose feature has container_id 4 and
        // the link as its webview_url.
        bridge.openURLNew("{\"type\": \"in_app\", \"url\": \"http://localhost/terms\", \"title\": \"Terms\"}");
        JSONObject opened = new JSONObject(shadowOf(page).getNextStartedActivity().getStringExtra("feature_details"));
        assertEquals("4", opened.getString("container_id"));
        assertEquals("http://localhost/terms", opened.getJSONObject("elements_json").getString("webview_url"));

        // Reporting success with an order finishes the page after a delay, so the looper is idled
        // for 2 seconds before the checks.
        bridge.success("{\"order_id\": \"1001\", \"payment_mode\": \"cod\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The order_id from the bridge comes back as the orderId extra.
        assertEquals("1001", shadowOf(page).getResultIntent().getStringExtra("orderId"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageIsNotLoadedAgainWhenItsScreenResumes() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        JSONObject feature = new JSONObject().put("feature_name", "Story").put("container_id", "4")
                .put("elements_json", new JSONObject().put("webview_url", AppTestSupport.serverUrl() + "pages/our-story"));
        ActivityController<MainActivityContainer> screen = Robolectric.buildActivity(MainActivityContainer.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                        .putExtra("feature_details", feature.toString())).setup();
        WebView webView = screen.get().findViewById(R.id.web_view);
        assertEquals(AppTestSupport.serverUrl() + "pages/our-story", shadowOf(webView).getLastLoadedUrl());
        // The reader moves on within the page, leaves the screen for a moment and comes back.
        webView.loadUrl(AppTestSupport.serverUrl() + "pages/pay");
        // After pause and resume, the last loaded URL is still the one the reader moved to, so
        // resuming does not load the feature's URL again.
        screen.pause().resume();
        assertEquals(AppTestSupport.serverUrl() + "pages/pay", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theHtmlBottomSheetShowsItsPageAndItsBridgeOpensLinks() throws Exception {
        // A plain AppCompatActivity is enough to host the sheet.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewBottomSheet sheet = new WebViewBottomSheet();
        Bundle args = new Bundle();
        args.putString("url", "http://localhost/rewards");
        // The response holds HTML that the sheet loads with a base URL instead of fetching the
        // url.
        args.putString("response", "<p>Your rewards</p>");
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "sheet");
        // Idling commits the show transaction so that the sheet's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = sheet.getView().findViewById(R.id.webViewDialog);
        assertEquals("<p>Your rewards</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        WebViewBottomSheet.JsBridge bridge = (WebViewBottomSheet.JsBridge) shadowOf(webView).getJavascriptInterface("AndroidBridge");
        // A link of type dialog opens a dialog whose own webViewDialog loads the URL.
        bridge.openURLNew("{\"type\": \"dialog\", \"url\": \"http://localhost/history\"}");
        shadowOf(Looper.getMainLooper()).idle();
        WebView dialogWeb = ShadowDialog.getLatestDialog().findViewById(R.id.webViewDialog);
        assertEquals("http://localhost/history", shadowOf(dialogWeb).getLastLoadedUrl());
        // A link of type in_app starts MainActivityContainer from the host activity.
        bridge.openURLNew("{\"type\": \"in_app\", \"url\": \"http://localhost/faq\"}");
        assertEquals(MainActivityContainer.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
