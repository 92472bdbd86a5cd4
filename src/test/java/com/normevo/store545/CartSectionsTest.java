/*
 * Tests the cart page's sections, driven by the four integrations the edited data file gives the
 * store. Order notes and do-not-track become native rows whose IntegrationsModel tag holds the
 * value sent with the cart. Gift wrap becomes a WebView that stays hidden until its page has
 * answered, and the page can add a product to the cart or hold back place order until it replies.
 * LimeSpot becomes a product box whose button adds to the cart. Each test starts from one pair of
 * boots at $89.00.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import com.normevo.store545.activities.LoginActivity;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.utils.AppConfig;

/** The cart page's sections, as the cart config and the store's integrations give them (cart_sections.json). */
public class CartSectionsTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // Adds the cart_integrations list in front of the data file's features array.
        CartTest.startServer(AppTestSupport.dataFileWith("\"features\": [",
                "\"cart_integrations\": [\"order-note\", \"do-not-track\", \"gift-wrap\", \"limespot-cart\"], \"features\": ["));
    }

    @Test
    public void orderNotesAndTheDoNotTrackBoxWriteTheirIntegrationsValues() throws Exception {
        MainMenuTypeThree cart = openCartWithBoots();
        ViewGroup integrations = cart.findViewById(R.id.cart_integrations);
        // Only the two native integrations get rows here; the web and LimeSpot ones go to their
        // own containers.
        AppTestSupport.waitFor(() -> integrations.getChildCount() == 2);
        assertEquals("Before you check out", ((TextView) cart.findViewById(R.id.cart_sections_title)).getText().toString());

        EditText note = integrations.getChildAt(0).findViewById(R.id.cart_integration_input);
        assertEquals("Order notes", note.getHint().toString());
        note.setText("Leave it at the door");
        // Typing updates the row's tagged IntegrationsModel directly, with no save step.
        assertEquals("Leave it at the door", ((IntegrationsModel) integrations.getChildAt(0).getTag()).getValue());

        IntegrationsModel doNotTrack = (IntegrationsModel) integrations.getChildAt(1).getTag();
        CheckBox box = integrations.getChildAt(1).findViewById(R.id.cart_integration_check);
        assertTrue(BrowseTest.texts(integrations.getChildAt(1)).get(0).startsWith("Do not track me."));
        box.performClick();
        // The box toggles the value between "DO_NOT_TRACK" and the empty string.
        assertEquals("DO_NOT_TRACK", doNotTrack.getValue());
        box.performClick();
        assertEquals("", doNotTrack.getValue());
    }

    @Test
    public void aWebIntegrationShowsOnceItsPageHasAnsweredAndTheExtraProductItAsksForJoinsTheCart() throws Exception {
        MainMenuTypeThree cart = openCartWithBoots();
        ViewGroup webIntegrations = cart.findViewById(R.id.cart_web_integrations);
        AppTestSupport.waitFor(() -> webIntegrations.getChildCount() == 1);
        WebView webView = (WebView) webIntegrations.getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        // The page is loaded from the server's cart-widgets path with the current cart token as a
        // query parameter.
        assertEquals(AppTestSupport.serverUrl() + "cart-widgets/gift-wrap.html?cart_token=" + AppConfig.cartToken, page.getLastLoadedUrl());
        // The container stays hidden until the page has answered.
        assertEquals(View.GONE, webIntegrations.getVisibility());

        // The web engine: the page loads, and answers the events it is told of.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        // Finishing the page load makes the cart evaluate the onload event in it.
        assertTrue(page.getLastEvaluatedJavascript().contains("onPlobalEvent('onload')"));
        // The page's reply asks for one extra Canvas Tote (p6-v1) to be added.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"cta_type\":\"place_order\",\"type\":\"add_extra_product\","
                + "\"product_id\":\"p6\",\"variant_id\":\"p6-v1\",\"quantity\":1}");
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        // After both replies the web section is visible.
        assertEquals(View.VISIBLE, webIntegrations.getVisibility());

        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // $89.00 for the boots plus $15.00 for the added tote gives $104.00.
        AppTestSupport.waitFor(() -> "Subtotal: $104.00".contentEquals(subtotal.getText()));
        assertEquals(2, AppConfig.cartCount);
    }

    /** A logged-out customer: once the page answers, place order goes on to the login. */
    @Test
    public void placeOrderTellsTheWebIntegrationsPageAndGoesOnOnceItAnswers() throws Exception {
        MainMenuTypeThree cart = openCartWithBoots();
        ViewGroup webIntegrations = cart.findViewById(R.id.cart_web_integrations);
        AppTestSupport.waitFor(() -> webIntegrations.getChildCount() == 1);
        ShadowWebView page = shadowOf((WebView) webIntegrations.getChildAt(0));

        CartTest.placeOrder(cart);
        // Place order first tells the page of the cta_click event and starts nothing.
        assertEquals("window.onPlobalEvent && window.onPlobalEvent('cta_click', {\"type\":\"place_order\"})", page.getLastEvaluatedJavascript());
        assertNull(shadowOf(cart).peekNextStartedActivity());
        // The page's answer to the click lets place order go on; with no customer logged in, that
        // means the login screen.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"type\":\"cta_click\"}");
        AppTestSupport.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLimeSpotBoxListsItsProductsAndATapAddsOneToTheCart() throws Exception {
        MainMenuTypeThree cart = openCartWithBoots();
        ViewGroup limeSpot = cart.findViewById(R.id.cart_limespot);
        // The box's texts are its title and one product button.
        AppTestSupport.waitFor(() -> BrowseTest.texts(limeSpot).size() == 2);
        assertEquals("You may also like", BrowseTest.texts(limeSpot).get(0));
        // The LimeSpot call flag is back to false after the list arrives.
        assertFalse(AppConfig.Flags.limespotApiCalling);

        BrowseTest.row((ViewGroup) limeSpot.getChildAt(0), "Add Running Shoes").performClick();
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // $89.00 plus $59.00 for the running shoes gives $148.00.
        AppTestSupport.waitFor(() -> "Subtotal: $148.00".contentEquals(subtotal.getText()));
        // Two lines, one unit each.
        assertEquals(2, AppConfig.cartCount);
    }

    /** One pair of Leather Boots (41, $89.00) in the cart, and the cart page opened from the menu. */
    private static MainMenuTypeThree openCartWithBoots() throws Exception {
        CartTest.addToCart("p5-v2", 1);
        MainMenuTypeThree cart = CartTest.openCart();
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // Waiting for the subtotal ensures the line is loaded before a test works with it.
        AppTestSupport.waitFor(() -> "Subtotal: $89.00".contentEquals(subtotal.getText()));
        return cart;
    }
}
