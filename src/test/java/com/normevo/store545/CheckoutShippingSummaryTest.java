/*
 * Robolectric tests of two screens: the shipping step, reached through the cart, login, address
 * book and order review (openReview, then openShipping), and the one-page checkout's summary,
 * reached through openSummary. Shipping tests use the server's default form, and summary tests
 * restart the server with the one_page form. Discount codes and gift cards are entered through
 * applyCode and removed through removeBoth. Both helpers read ShadowDialog's latest dialog, so
 * each must run right after the click that opens its dialog. AppConfig's static couponCode is
 * reset before each test, and AddressBookReviewTest's clearState runs after each one.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.activities.MyAddressesActivity;
import com.normevo.store545.activities.OrderConfirmationActivity;
import com.normevo.store545.activities.ShippingChargesActivity;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * The checkout's shipping (ShippingChargesActivity), opened from the order review that the cart's
 * place order reaches through the login and the address book, and the one-page checkout's summary
 * (GiftCardFragment), which a one_page store's address step continues to.
 */
public class CheckoutShippingSummaryTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // couponCode is static and would otherwise carry a code from an earlier test. The second
        // test expects it to be "" after removal.
        AppConfig.couponCode = null;
        CartTest.startServer(null);
    }

    @After
    public void logOut() {
        // Reuses another test class's cleanup so that the next test's login and address book start
        // over.
        new AddressBookReviewTest().clearState();
    }

    @Test
    public void shippingListsTheRatesOfferedForTheAddressAChosenRateMovesTheTotalsAndReloadShowsTheCheckoutAnew() throws Exception {
        ShippingChargesActivity shipping = openShipping(openReview());
        ListView rates = shipping.findViewById(R.id.shipping_charges_list);
        TextView totals = shipping.findViewById(R.id.shipping_totals);
        // Two totes at $30.00 plus boots at $89.00 make a $119.00 subtotal. Standard shipping,
        // preselected at index 0, adds $5.00 for a total of $124.00.
        assertEquals(Arrays.asList("Standard: $5.00", "Express: $15.00", "Free shipping: $0.00"), rates(rates));
        assertEquals(0, checked(rates));
        assertTrue(totals.getText().toString().endsWith("Shipping: Standard $5.00\nGift cards: -$0.00\nTotal: $124.00"));
        // Picking free shipping at position 2 brings the total to $119.00 + $0.00 = $119.00.
        rates.performItemClick(rates.getAdapter().getView(2, null, rates), 2, 2);
        AppTestSupport.waitFor(() -> totals.getText().toString().endsWith("Total: $119.00"));
        assertEquals(2, checked(rates));

        // One more tote adds $15.00, making a $134.00 subtotal. After the refresh, the chosen free
        // shipping still applies, so the total is $134.00.
        CartTest.addToCart("p6-v1", 1);
        shipping.findViewById(R.id.shipping_refresh).performClick();
        AppTestSupport.waitFor(() -> totals.getText().toString().startsWith("Subtotal: $134.00"));
        assertTrue(totals.getText().toString().endsWith("Shipping: Free shipping $0.00\nGift cards: -$0.00\nTotal: $134.00"));
    }

    @Test
    public void shippingAppliesADiscountCodeAndAGiftCardARefusedCodeUnderTheFieldAndRemovesBoth() throws Exception {
        ShippingChargesActivity shipping = openShipping(openReview());
        TextView totals = shipping.findViewById(R.id.shipping_totals);
        TextView couponTag = shipping.findViewById(R.id.shipping_coupon_tag);
        // The refused code leaves its error on the dialog's TextInputLayout, not on the screen.
        TextInputLayout field = applyCode(shipping.findViewById(R.id.shipping_coupon_layout), "NOPE");
        AppTestSupport.waitFor(() -> field.getError() != null);
        assertEquals("This discount code is not valid.", field.getError().toString());
        // The code is shown upper-cased as SAVE10. The discount is 10% of $119.00, which is
        // $11.90.
        applyCode(shipping.findViewById(R.id.shipping_coupon_layout), "save10");
        AppTestSupport.waitFor(() -> couponTag.getVisibility() == View.VISIBLE);
        assertEquals("SAVE10 ✕", couponTag.getText().toString());
        assertTrue(totals.getText().toString().contains("Discount: -$11.90"));

        View giftCards = shipping.findViewById(R.id.shipping_gift_cards);
        // The gift card is applied from the "Apply a gift card" row. The total is $119.00 - $11.90
        // + $5.00 - $25.00 = $87.10.
        applyCode(BrowseTest.row((android.view.ViewGroup) giftCards, "Apply a gift card"), "gift25");
        AppTestSupport.waitFor(() -> BrowseTest.texts(giftCards).contains("GIFT25 ✕: $25.00"));
        assertTrue(totals.getText().toString().endsWith("Gift cards: -$25.00\nTotal: $87.10"));

        // After removal, only the "Apply" row is left in the gift card list, and couponCode ends
        // as "" rather than null.
        removeBoth(couponTag, giftCards, totals);
        assertEquals(Arrays.asList("Apply a gift card"), BrowseTest.texts(giftCards));
        assertEquals("", AppConfig.couponCode);
    }

    @Test
    public void shippingForAnEmptyCartTellsTheServersMessageAndTheReviewEndsWithACheckoutFailure() throws Exception {
        OrderConfirmationActivity review = openReview();
        // Empties the cart on the server after the review is already open, so the shipping step
        // loads an empty checkout.
        CartTest.changeCart("delete", "p6-v1", 2, 1);
        CartTest.changeCart("delete", "p5-v2", 1, 0);
        review.findViewById(R.id.shipping_charges_button).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(review).getNextStartedActivityForResult();
        ShippingChargesActivity shipping = Robolectric.buildActivity(ShippingChargesActivity.class, opened.intent).setup().get();
        // ProgressDialog is itself an AlertDialog, so it is excluded in order to wait for the
        // server's message dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The cart is empty.", shadowOf(failure).getMessage().toString());
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shipping.isFinishing());
        // Passes the shipping step's result back to the review by hand. The review must then
        // finish with the checkout-failure extra set to true.
        shadowOf(review).receiveResult(opened.intent, shadowOf(shipping).getResultCode(), shadowOf(shipping).getResultIntent());
        assertTrue(review.isFinishing());
        assertTrue(shadowOf(review).getResultIntent().getBooleanExtra(review.getString(R.string.tag_checkout_failure), false));
    }

    @Test
    public void summaryShowsTheCheckoutAppliesAndRemovesADiscountCodeAndAGiftCard() throws Exception {
        // Restarts the server with the one_page form that the summary needs.
        CartTest.startServer(CartTest.checkoutForm("one_page"));
        View page = openSummary();
        TextView totals = page.findViewById(R.id.summary_totals);
        assertEquals(Arrays.asList("2 × Canvas Tote: $30.00", "1 × Leather Boots: $89.00"), BrowseTest.texts(page.findViewById(R.id.summary_lines)));
        assertEquals("Subtotal: $119.00\nDiscount: -$0.00\nShipping: Standard $5.00\nGift cards: -$0.00\nTotal: $124.00", totals.getText().toString());

        applyCode(page.findViewById(R.id.summary_coupon_layout), "save10");
        TextView couponTag = page.findViewById(R.id.summary_coupon_tag);
        AppTestSupport.waitFor(() -> couponTag.getVisibility() == View.VISIBLE);
        // $119.00 - $11.90 + $5.00 standard shipping = $112.10.
        assertTrue(totals.getText().toString().endsWith("Total: $112.10"));
        applyCode(page.findViewById(R.id.summary_gift_card_layout), "gift25");
        View giftCards = page.findViewById(R.id.summary_gift_cards);
        AppTestSupport.waitFor(() -> BrowseTest.texts(giftCards).contains("GIFT25 ✕: $25.00"));
        assertTrue(totals.getText().toString().endsWith("Gift cards: -$25.00\nTotal: $87.10"));

        removeBoth(couponTag, giftCards, totals);
        // The summary's gift card list is empty after removal, unlike the shipping screen's, which
        // keeps its "Apply" row.
        assertTrue(BrowseTest.texts(giftCards).isEmpty());
    }

    @Test
    public void aDiscountThatTakesTheChosenFreeShippingAwayIsToldOnTheSummary() throws Exception {
        CartTest.startServer(CartTest.checkoutForm("one_page"));
        // One tote ($15.00) and one boots ($89.00) give $104.00, which is also the total with free
        // shipping.
        CartTest.addToCart("p6-v1", 1);
        CartTest.addToCart("p5-v2", 1);
        Bundle rate = new Bundle();
        rate.putString("TAG", "set_shipping_charge");
        rate.putString("set_shipping_charge", "{\"id\": \"free\"}");
        // Chooses the "free" rate directly through the shipping-rate request before the summary
        // opens.
        ShopifyRequestTask.call(RuntimeEnvironment.getApplication(), AppDetailsHelper.SHIPPING_RATE, rate);
        View page = openSummary();
        TextView totals = page.findViewById(R.id.summary_totals);
        assertTrue(totals.getText().toString(), totals.getText().toString().endsWith("Shipping: Free shipping $0.00\nGift cards: -$0.00\nTotal: $104.00"));

        // Applying the code is expected to withdraw free shipping, so an error dialog appears
        // instead of new totals.
        applyCode(page.findViewById(R.id.summary_coupon_layout), "SAVE10");
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Error\nThe chosen shipping is no longer offered for this order. Please choose the shipping again.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** Opens the dialog with the opener, sends the code and returns the dialog's field. */
    private static TextInputLayout applyCode(View opener, String code) {
        // The opener must show its dialog synchronously, since the latest dialog is read right
        // away. The field's layout is returned whether or not the code is accepted.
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
        // $124.00 is the total for the openReview/openSummary cart with standard shipping, so this
        // helper fits only that cart.
        AppTestSupport.waitFor(() -> totals.getText().toString().endsWith("Total: $124.00"));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> rates(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row through the adapter with no view to reuse, so the texts come from
            // the adapter, not from the laid-out list. Every row must be a TextView.
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the index of the first checked row, or -1 when none is checked. Every row must
     * implement Checkable.
     */
    private static int checked(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.widget.Checkable) list.getAdapter().getView(i, null, list)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /** Two Canvas Totes and one Leather Boots (41) in the cart; place order, Ann's login and her address chosen: the review. */
    private static OrderConfirmationActivity openReview() throws Exception {
        CartTest.addToCart("p6-v1", 2);
        CartTest.addToCart("p5-v2", 1);
        MainMenuTypeThree cart = CartTest.placeOrder();
        // Logs in from the cart's started activity and returns the start of the address book.
        ShadowActivity.IntentForResult toBook = CartTest.logIn(cart, shadowOf(cart).getNextStartedActivityForResult());
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, toBook.intent).setup().get();
        // Ann Lee is expected to be the only stored address.
        AppTestSupport.waitFor(() -> ((ViewGroup) book.findViewById(R.id.addresses_list)).getChildCount() == 1);
        BrowseTest.row(book.findViewById(R.id.addresses_list), "Ann Lee").performClick();
        book.findViewById(R.id.continue_button).performClick();
        // Continue starts the review asynchronously, so the test waits for the intent before
        // building the activity.
        AppTestSupport.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(OrderConfirmationActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    /** The review's shipping button: the shipping step it starts for its result, once its rates have loaded. */
    private static ShippingChargesActivity openShipping(OrderConfirmationActivity review) throws Exception {
        review.findViewById(R.id.shipping_charges_button).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(ShippingChargesActivity.class.getName(), opened.intent.getComponent().getClassName());
        ShippingChargesActivity shipping = Robolectric.buildActivity(ShippingChargesActivity.class, opened.intent).setup().get();
        // The shipping step is returned only once its rate list has at least one entry.
        AppTestSupport.waitFor(() -> ((ListView) shipping.findViewById(R.id.shipping_charges_list)).getAdapter().getCount() > 0);
        return shipping;
    }

    /**
     * The summary of the one-page checkout: with nothing in the cart yet, the two lines of openReview;
     * place order as a guest whose address the store keeps, and the address step's continue.
     */
    static View openSummary() throws Exception {
        return openSummary("pat@example.com");
    }

    /** The summary of this guest's one-page checkout, an address of the guest's kept by the store. */
    static View openSummary(String guestEmail) throws Exception {
        // Adds the two lines only to an empty cart, so a caller that filled the cart first keeps
        // its own lines.
        if (AppConfig.cartCount == 0) {
            CartTest.addToCart("p6-v1", 2);
            CartTest.addToCart("p5-v2", 1);
        }
        // Stores the g1 address for the guest, so the address step has one to continue with.
        CheckoutAddressTest.guestAddress(guestEmail, "{\"id\": \"g1\", \"first_name\": \"Pat\", \"last_name\": \"Doe\","
                + " \"address1\": \"1 Main St\", \"city\": \"Springfield\", \"country\": \"United States\", \"pincode\": \"62701\"}");
        MainMenuContainerActivity screen = CartTest.placeOrderAsGuest(guestEmail);
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.checkout_continue) != null && screen.findViewById(R.id.checkout_continue).isShown());
        screen.findViewById(R.id.checkout_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After continue and an idle looper, the summary is the top fragment of
        // AppConfig.fragmentStack.
        View page = AppConfig.fragmentStack.lastElement().getView();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.summary_loading).getVisibility() == View.GONE);
        return page;
    }
}
