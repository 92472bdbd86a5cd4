/*
 * Exercises PaymentOptionsActivity, reached through the address book and the order review of a
 * logged-in customer with a cart. Setup reuses AddressBookReviewTest's login-with-cart, and
 * teardown undoes it together with the static ready-to-pay flag, the coupon code and the applied
 * gift cards. openPaymentOptions walks from the address book to the review, builds the chooser
 * from the intent the review started, and waits for loading to end. options reads the labels
 * through the list's adapter, and checkoutCall applies a coupon or gift card before the chooser
 * opens.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wallet.PaymentsClient;
import com.normevo.store545.activities.MyAddressesActivity;
import com.normevo.store545.activities.OrderConfirmationActivity;
import com.normevo.store545.activities.PaymentOptionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The older payment chooser (PaymentOptionsActivity), opened from the order review of a customer
 * who logged in from the menu, with a line in the cart: the server's options, Google Pay only when
 * ready, and removing the coupon (35) or a gift card (45).
 */
public class PaymentOptionsTest extends AppTestCase {

    @Before
    public void startLoggedInWithACart() throws Exception {
        // A new AddressBookReviewTest is used only for its setup, so these tests share its server
        // data, customer and cart.
        new AddressBookReviewTest().startLoggedInWithACart();
    }

    @After
    public void clearState() {
        // The ready flag is static; a true left by googlePayIsOfferedWhenReady would otherwise add
        // Google Pay to the other tests' lists.
        PaymentsClient.setReadyToPay(false);
        new AddressBookReviewTest().clearState();
        AppConfig.couponCode = null;
        AppConfig.appliedGiftCards.clear();
    }

    @Test
    public void theReviewOpensTheServersOptionsWithGooglePayHiddenWhenNotReady() throws Exception {
        PaymentOptionsActivity payment = openPaymentOptions();
        // When not ready, the list has two entries and the separate Google Pay layout is GONE.
        assertEquals(Arrays.asList("Credit card", "Pay on the web"), options(payment));
        assertEquals(View.GONE, payment.findViewById(R.id.payment_android_pay_layout).getVisibility());
    }

    @Test
    public void googlePayIsOfferedWhenReady() throws Exception {
        // The flag is set before the chooser opens so that it holds while the options load.
        PaymentsClient.setReadyToPay(true);
        assertEquals(Arrays.asList("Credit card", "Google Pay", "Pay on the web"), options(openPaymentOptions()));
    }

    @Test
    public void removingTheCouponAndAGiftCardAsksThenChangesTheCheckout() throws Exception {
        // Both are applied before the chooser opens, so it loads with a coupon and one gift card;
        // the request code picks what is applied.
        checkoutCall(ShopifyRequestTask.DISCOUNT_CODE, "SAVE10");
        checkoutCall(ShopifyRequestTask.GIFT_CARD, "GIFT25");
        PaymentOptionsActivity payment = openPaymentOptions();
        ViewGroup saved = payment.findViewById(R.id.payment_saved_options_layout);
        // The gift card shows up as the one row of the saved options layout once loading ends.
        AppTestSupport.waitFor(() -> saved.getChildCount() == 1);
        assertEquals("SAVE10", ((TextView) payment.findViewById(R.id.payment_coupon_text)).getText().toString());
        payment.findViewById(R.id.payment_remove_coupon_button).performClick();
        // Each removal changes the checkout only after the dialog's positive button.
        confirm();
        AppTestSupport.waitFor(() -> payment.findViewById(R.id.payment_coupon_layout).getVisibility() == View.GONE);
        // Tapping the saved gift card row starts its removal, which is confirmed the same way.
        saved.getChildAt(0).performClick();
        confirm();
        AppTestSupport.waitFor(() -> saved.getChildCount() == 0);
        // After both removals the list matches the two options of the not-ready test.
        assertEquals(Arrays.asList("Credit card", "Pay on the web"), options(payment));
    }

    /** The review's payment options button, and the chooser it opens once its options have loaded. */
    static PaymentOptionsActivity openPaymentOptions() throws Exception {
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ((ViewGroup) book.findViewById(R.id.addresses_list)).getChildCount() == 1);
        // Drops intents the address book started while loading, so the peek below sees only the
        // start that continue causes.
        shadowOf(book).clearNextStartedActivities();
        BrowseTest.row(book.findViewById(R.id.addresses_list), "Ann Lee").performClick();
        book.findViewById(R.id.continue_button).performClick();
        // Continue starts the review after async work, so the test polls until an intent is
        // queued.
        AppTestSupport.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        OrderConfirmationActivity review = Robolectric.buildActivity(OrderConfirmationActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        review.findViewById(R.id.payment_options_button).performClick();
        Intent opened = shadowOf(review).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), opened.getComponent().getClassName());
        PaymentOptionsActivity payment = Robolectric.buildActivity(PaymentOptionsActivity.class, opened).setup().get();
        // Both conditions together mean the options have loaded and the loading layout is gone.
        AppTestSupport.waitFor(() -> payment.findViewById(R.id.payment_content_layout).getVisibility() == View.VISIBLE
                && payment.findViewById(R.id.payment_loading_layout).getVisibility() == View.GONE);
        return payment;
    }

    private static List<String> options(PaymentOptionsActivity payment) {
        ListView list = payment.findViewById(R.id.payment_options_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row for each position, so every
            // label is read even if its row is not laid out; each row must be a TextView.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void checkoutCall(int code, String value) throws Exception {
        Bundle bundle = new Bundle();
        // The bundle keys are what the request task reads: TAG set to apply and the code under
        // tag_code.
        bundle.putSerializable("TAG", "apply");
        bundle.putString("tag_code", value);
        ShopifyRequestTask.call(RuntimeEnvironment.getApplication(), code, bundle);
    }
}
