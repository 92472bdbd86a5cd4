/*
 * Tests the card payment screen reached from the older payment options page, plus the page's own
 * pay now routing to the web payment or Google Pay. Each test starts from the options page's
 * logged-in setup with a cart, chooses a row and taps pay now. The started intent is kept in
 * opened and the page in payment, so later steps can feed the card form's result back to the same
 * page. The card tests first tap pay now on the empty form, then fill all four fields and tap
 * again.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.activities.AndroidPayCheckoutActivity;
import com.normevo.store545.activities.CardDetailsActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.PaymentOptionsActivity;
import com.normevo.store545.activities.ThankYouActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Pay now in the older payment chooser (PaymentOptionsActivity), Google Pay's checkout, and the card form it opens
 * (CardDetailsActivity, 201): field checks, the billing stand-in's decline, a payment the test approves.
 */
public class CardDetailsTest extends AppTestCase {
    /**
     * The options page of the current test, set by openPaymentOptions either directly or through
     * openCardDetails; the declined-card test hands the card form's result back to this same
     * instance.
     */
    private PaymentOptionsActivity payment;
    /**
     * The intent the options page last started for a result, popped by payWith; its requestCode
     * shows which option's screen pay now opened.
     */
    private ShadowActivity.IntentForResult opened;

    /**
     * Reuses the options page tests' setup through a fresh instance, so these tests start with the
     * same logged-in customer and cart.
     */
    @Before
    public void startLoggedInWithACart() throws Exception {
        new PaymentOptionsTest().startLoggedInWithACart();
    }

    @After
    public void clearState() {
        // Clears the shared state through the same helper class, so the next test does not inherit
        // this test's cart or login.
        new PaymentOptionsTest().clearState();
    }

    @Test
    public void payNowAsksForAnOptionThenOpensTheWebPaymentOrShowsGooglePay() throws Exception {
        // Google Pay is made ready before the options page is opened.
        PaymentsClient.setReadyToPay(true);
        payment = PaymentOptionsTest.openPaymentOptions();
        payment.findViewById(R.id.payment_pay_now_button).performClick();
        // Pay now with no row chosen only raises this toast; the next payWith reads the first
        // intent started after it.
        assertEquals("Choose a payment option", ShadowToast.getTextOfLatestToast());
        payWith(2);
        // Row 2 opens the web payment container for request code 301; its feature_details extra is
        // a JSON string whose container_id is "1".
        assertEquals(301, opened.requestCode);
        assertEquals(MainActivityContainer.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("1", new JSONObject(opened.intent.getStringExtra("feature_details")).getString("container_id"));
        payWith(1);
        // Row 1 starts nothing for a result; instead the page swaps its content for the Google Pay
        // layout.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_android_pay_layout).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.payment_content_layout).getVisibility());
        // Google Pay's layout opens its checkout with the chosen address.
        payment.findViewById(R.id.payment_android_pay_layout).performClick();
        Intent googlePay = shadowOf(payment).getNextStartedActivity();
        assertEquals(AndroidPayCheckoutActivity.class.getName(), googlePay.getComponent().getClassName());
        // The address extra, keyed by the app's address string resource, must contain the chosen
        // address's first name.
        assertTrue(googlePay.getStringExtra(payment.getString(R.string.address)).contains("Ann"));
        // Only checks that the checkout screen can be created and set up from that intent without
        // throwing.
        Robolectric.buildActivity(AndroidPayCheckoutActivity.class, googlePay).setup();
    }

    @Test
    public void theCardFieldsAreCheckedInTurn() throws Exception {
        CardDetailsActivity card = openCardDetails();
        assertEquals("Please enter the card number", layoutError(card, R.id.card_number_layout));
        // Twenty digits, four more than the sixteen-digit number that passes the length check
        // below.
        fill(card, "42424242424242424242", "", "", "");
        assertEquals("The card number is too long", layoutError(card, R.id.card_number_layout));
        fill(card, "4242424242424242", "", "", "");
        assertEquals("Please enter a valid first name", layoutError(card, R.id.card_first_name_layout));
        fill(card, "4242424242424242", "Ann", "", "");
        assertEquals("Please enter a valid last name", layoutError(card, R.id.card_last_name_layout));
        fill(card, "4242424242424242", "Ann", "Lee", "");
        // From the CVV on, the errors come as toasts, not under a field layout.
        assertEquals("Please enter the CVV", ShadowToast.getTextOfLatestToast());
        // A two-digit code is rejected as invalid; the three-digit "123" used in the other tests
        // passes.
        fill(card, "4242424242424242", "Ann", "Lee", "12");
        assertEquals("Please enter a valid CVV", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeclinedCardShowsTheErrorWhoseOkReturnsTheFailureToTheOptions() throws Exception {
        CardDetailsActivity card = openCardDetails();
        fill(card, "4242424242424242", "Ann", "Lee", "123");
        // A declined card ends in an AlertDialog whose message text comes from the test server's
        // card billing reply.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "Your card was declined (card billing stand-in: unpaid)."
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so the OK button's handling and the form's finish
        // take effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isFinishing());
        // A decline still returns RESULT_OK; the failure travels as the tag_checkout_failure
        // boolean extra.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        Intent result = shadowOf(card).getResultIntent();
        assertTrue(result.getBooleanExtra(card.getString(R.string.tag_checkout_failure), false));
        // Delivers the form's result to the options page as onActivityResult, using the intent
        // openCardDetails recorded.
        shadowOf(payment).receiveResult(opened.intent, Activity.RESULT_OK, result);
        // The page settles with its loading view gone and the credit card row, position 0, no
        // longer checked.
        AppTestSupport.waitFor(() -> payment.findViewById(R.id.payment_loading_layout).getVisibility() == View.GONE
                && !row(0).isChecked());
    }

    @Test
    public void aPaymentTheTestApprovesCompletesTheOrder() throws Exception {
        // Tells the test server's card billing to approve the next payment; 200 means the request
        // was accepted, and it must come before the form pays.
        assertEquals(200, CardPaymentTest.post("stand-in/card_billing", "{\"approve\": true}"));
        CardDetailsActivity card = openCardDetails();
        fill(card, "4242424242424242", "Ann", "Lee", "123");
        // The form finishes once the approved payment is done, then starts the thank-you screen.
        AppTestSupport.waitFor(card::isFinishing);
        Intent thanks = shadowOf(card).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        ThankYouActivity page = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        assertEquals("Thank you! Your order #1001 is placed.", ((TextView) page.findViewById(R.id.thank_you_order)).getText().toString());
        // The paid order leaves the cart count at 0.
        assertEquals(0, AppConfig.cartCount);
    }

    /** The credit card row, pay now, and the card form it opens for 201 (first pay now tapped on it, empty). */
    private CardDetailsActivity openCardDetails() throws Exception {
        payment = PaymentOptionsTest.openPaymentOptions();
        // Row 0, credit card, starts the card form for request code 201.
        payWith(0);
        assertEquals(201, opened.requestCode);
        // The form is built from the exact intent the options page started.
        CardDetailsActivity card = Robolectric.buildActivity(CardDetailsActivity.class, opened.intent).setup().get();
        // Tapping pay now on the empty form is how each card test begins, so the number error is
        // already shown.
        card.findViewById(R.id.card_pay_now_button).performClick();
        return card;
    }

    private void payWith(int position) {
        ListView list = payment.findViewById(R.id.payment_options_list);
        // The clicked row is a freshly built view, and the position also serves as the item id.
        list.performItemClick(row(position), position, position);
        payment.findViewById(R.id.payment_pay_now_button).performClick();
        // Pops the started intent; a later call returns only intents started after this one.
        opened = shadowOf(payment).getNextStartedActivityForResult();
    }

    private CheckedTextView row(int position) {
        ListView list = payment.findViewById(R.id.payment_options_list);
        // Builds a new row from the adapter on each call, passing null as convertView, instead of
        // reading the on-screen child.
        return (CheckedTextView) list.getAdapter().getView(position, null, list);
    }

    /** Types the fields and taps pay now. */
    private static void fill(CardDetailsActivity card, String number, String first, String last, String code) {
        ((EditText) card.findViewById(R.id.card_number_input)).setText(number);
        ((EditText) card.findViewById(R.id.card_first_name_input)).setText(first);
        ((EditText) card.findViewById(R.id.card_last_name_input)).setText(last);
        ((EditText) card.findViewById(R.id.card_cvv_input)).setText(code);
        // Every call sets all four fields, empty strings included, before tapping pay now.
        card.findViewById(R.id.card_pay_now_button).performClick();
    }

    private static String layoutError(CardDetailsActivity card, int id) {
        // String.valueOf turns a null error into the text "null" instead of throwing, so a missing
        // error fails the equality check.
        return String.valueOf(((TextInputLayout) card.findViewById(id)).getError());
    }
}
