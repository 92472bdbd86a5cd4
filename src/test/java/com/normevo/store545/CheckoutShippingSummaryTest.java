package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.ShippingChargesActivity;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.listeners.GiftCardFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;

import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The checkout's shipping (ShippingChargesActivity) and summary (GiftCardFragment). Nothing in the
 * app's code opens either: each test starts the app to its menu, fills the cart through the service
 * hub as the product screens do, and then opens the screen itself.
 */
public class CheckoutShippingSummaryTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.couponCode = null;
        CartTest.startServer(null);
    }

    @Test
    public void shippingListsTheRatesOfferedForTheAddressAChosenRateMovesTheTotalsAndReloadShowsTheCheckoutAnew() throws Exception {
        ShippingChargesActivity shipping = openShipping();
        ListView rates = shipping.findViewById(R.id.shipping_charges_list);
        TextView totals = shipping.findViewById(R.id.shipping_totals);
        assertEquals(Arrays.asList("Standard: $5.00", "Free shipping: $0.00"), rates(rates));
        assertEquals(0, checked(rates));
        assertTrue(totals.getText().toString().endsWith("Shipping: Standard $5.00\nGift cards: -$0.00\nTotal: $124.00"));

        chooseAddress("United States");
        shipping.findViewById(R.id.shipping_refresh).performClick();
        AppTestSupport.waitFor(() -> rates.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Standard: $5.00", "Express: $15.00", "Free shipping: $0.00"), rates(rates));
        rates.performItemClick(rates.getAdapter().getView(2, null, rates), 2, 2);
        AppTestSupport.waitFor(() -> totals.getText().toString().endsWith("Total: $119.00"));
        assertEquals(2, checked(rates));

        CartTest.addToCart("p6-v1", 1);
        shipping.findViewById(R.id.shipping_refresh).performClick();
        AppTestSupport.waitFor(() -> totals.getText().toString().startsWith("Subtotal: $134.00"));
        assertTrue(totals.getText().toString().endsWith("Shipping: Free shipping $0.00\nGift cards: -$0.00\nTotal: $134.00"));
    }

    @Test
    public void shippingAppliesADiscountCodeAndAGiftCardARefusedCodeUnderTheFieldAndRemovesBoth() throws Exception {
        ShippingChargesActivity shipping = openShipping();
        TextView totals = shipping.findViewById(R.id.shipping_totals);
        TextView couponTag = shipping.findViewById(R.id.shipping_coupon_tag);
        TextInputLayout field = applyCode(shipping.findViewById(R.id.shipping_coupon_layout), "NOPE");
        AppTestSupport.waitFor(() -> field.getError() != null);
        assertEquals("This discount code is not valid.", field.getError().toString());
        applyCode(shipping.findViewById(R.id.shipping_coupon_layout), "save10");
        AppTestSupport.waitFor(() -> couponTag.getVisibility() == View.VISIBLE);
        assertEquals("SAVE10 ✕", couponTag.getText().toString());
        assertTrue(totals.getText().toString().contains("Discount: -$11.90"));

        View giftCards = shipping.findViewById(R.id.shipping_gift_cards);
        applyCode(BrowseTest.row((android.view.ViewGroup) giftCards, "Apply a gift card"), "gift25");
        AppTestSupport.waitFor(() -> BrowseTest.texts(giftCards).contains("GIFT25 ✕: $25.00"));
        assertTrue(totals.getText().toString().endsWith("Gift cards: -$25.00\nTotal: $87.10"));

        removeBoth(couponTag, giftCards, totals);
        assertEquals(Arrays.asList("Apply a gift card"), BrowseTest.texts(giftCards));
        assertEquals("", AppConfig.couponCode);
    }

    @Test
    public void shippingForAnEmptyCartTellsTheServersMessageAndReturnsACheckoutFailure() throws Exception {
        BrowseTest.launchWith(null);
        ShippingChargesActivity shipping = Robolectric.buildActivity(ShippingChargesActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The cart is empty.", shadowOf(failure).getMessage().toString());
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shipping.isFinishing());
        Intent result = shadowOf(shipping).getResultIntent();
        assertTrue(result.getBooleanExtra(shipping.getString(R.string.tag_checkout_failure), false));
    }

    @Test
    public void summaryShowsTheCheckoutAppliesAndRemovesADiscountCodeAndAGiftCard() throws Exception {
        View page = openSummary();
        TextView totals = page.findViewById(R.id.summary_totals);
        assertEquals(Arrays.asList("2 × Canvas Tote: $30.00", "1 × Leather Boots: $89.00"), BrowseTest.texts(page.findViewById(R.id.summary_lines)));
        assertEquals("Subtotal: $119.00\nDiscount: -$0.00\nShipping: Standard $5.00\nGift cards: -$0.00\nTotal: $124.00", totals.getText().toString());

        applyCode(page.findViewById(R.id.summary_coupon_layout), "save10");
        TextView couponTag = page.findViewById(R.id.summary_coupon_tag);
        AppTestSupport.waitFor(() -> couponTag.getVisibility() == View.VISIBLE);
        assertTrue(totals.getText().toString().endsWith("Total: $112.10"));
        applyCode(page.findViewById(R.id.summary_gift_card_layout), "gift25");
        View giftCards = page.findViewById(R.id.summary_gift_cards);
        AppTestSupport.waitFor(() -> BrowseTest.texts(giftCards).contains("GIFT25 ✕: $25.00"));
        assertTrue(totals.getText().toString().endsWith("Gift cards: -$25.00\nTotal: $87.10"));

        removeBoth(couponTag, giftCards, totals);
        assertTrue(BrowseTest.texts(giftCards).isEmpty());
    }

    @Test
    public void aDiscountThatTakesTheChosenFreeShippingAwayIsToldOnTheSummary() throws Exception {
        CartTest.addToCart("p6-v1", 1);
        CartTest.addToCart("p5-v2", 1);
        Bundle rate = new Bundle();
        rate.putString("TAG", "set_shipping_charge");
        rate.putString("set_shipping_charge", "{\"id\": \"free\"}");
        ShopifyRequestTask.call(RuntimeEnvironment.getApplication(), AppDetailsHelper.SHIPPING_RATE, rate);
        View page = openSummary();
        TextView totals = page.findViewById(R.id.summary_totals);
        assertTrue(totals.getText().toString(), totals.getText().toString().endsWith("Shipping: Free shipping $0.00\nGift cards: -$0.00\nTotal: $104.00"));

        applyCode(page.findViewById(R.id.summary_coupon_layout), "SAVE10");
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Error\nThe chosen shipping is no longer offered for this order. Please choose the shipping again.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** A guest's address in this country chosen for the cart's checkout, as the address step keeps it. */
    private static void chooseAddress(String country) throws Exception {
        JSONObject address = new JSONObject().put("first_name", "Ann").put("last_name", "Lee").put("address1", "1 Main St")
                .put("city", "Springfield").put("country", country).put("pincode", "12345");
        String body = new JSONObject().put("cart_token", AppConfig.cartToken).put("guest_email", "ann@example.com")
                .put("address", address).toString();
        assertEquals(200, ApiClient.getInstance(RuntimeEnvironment.getApplication()).request(AppTestSupport.serverUrl()
                + "checkout/address/new", "application/json", "POST", null, body, null).getResponse_code());
    }

    /** Opens the dialog with the opener, sends the code and returns the dialog's field. */
    private static TextInputLayout applyCode(View opener, String code) {
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.checkout_code_input)).setText(code);
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        return dialog.findViewById(R.id.checkout_code_input_layout);
    }

    /** Removes the discount code and the gift card, each after its confirmation, back to the total without them. */
    private static void removeBoth(TextView couponTag, View giftCards, TextView totals) throws Exception {
        couponTag.performClick();
        confirm();
        AppTestSupport.waitFor(() -> couponTag.getVisibility() == View.GONE);
        BrowseTest.row((android.view.ViewGroup) giftCards, "GIFT25 ✕: $25.00").performClick();
        confirm();
        AppTestSupport.waitFor(() -> totals.getText().toString().endsWith("Total: $124.00"));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> rates(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    private static int checked(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.widget.Checkable) list.getAdapter().getView(i, null, list)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /** Two Canvas Totes and one Leather Boots (41) in the cart, the app started and the shipping opened. */
    private static ShippingChargesActivity openShipping() throws Exception {
        CartTest.addToCart("p6-v1", 2);
        CartTest.addToCart("p5-v2", 1);
        BrowseTest.launchWith(null);
        ShippingChargesActivity shipping = Robolectric.buildActivity(ShippingChargesActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ((ListView) shipping.findViewById(R.id.shipping_charges_list)).getAdapter().getCount() > 0);
        return shipping;
    }

    /** The app started and the summary shown on its own screen; with nothing in the cart yet, the two lines of openShipping. */
    private static View openSummary() throws Exception {
        if (AppConfig.cartCount == 0) {
            CartTest.addToCart("p6-v1", 2);
            CartTest.addToCart("p5-v2", 1);
        }
        BrowseTest.launchWith(null);
        MainActivityContainer screen = Robolectric.buildActivity(MainActivityContainer.class,
                new Intent().putExtra("feature_details", "{\"feature_name\": \"Checkout\", \"container_id\": \"none\"}")).setup().get();
        GiftCardFragment summary = new GiftCardFragment();
        screen.getSupportFragmentManager().beginTransaction().add(R.id.container, summary).commitNow();
        View page = summary.getView();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.summary_loading).getVisibility() == View.GONE);
        return page;
    }
}
