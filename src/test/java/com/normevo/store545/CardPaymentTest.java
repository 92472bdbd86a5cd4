/*
 * Tests the card sheet that the one-page checkout's payment options page opens: field checks, a
 * declined and an approved payment, and a billing address taken from the address sheet. Each test
 * starts the test server with the one_page checkout form, opens the options page for a guest email
 * and finds the CreditCardFragment through the activity's fragment manager. Fields are filled
 * through the sheet's Dialog, and payment is triggered with btn_make_payment. Order placement is
 * checked by POSTing the cart token to the server's orders path, using the token read before
 * paying.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.listeners.CreditCardFragment;
import com.normevo.store545.listeners.PaymentFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Pay by card (CreditCardFragment, the card sheet the payment options page opens): its field checks,
 * the billing stand-in's decline, a payment a test approves, and the billing address chosen in the
 * address sheet.
 */
public class CardPaymentTest extends AppTestCase {

    /**
     * The one_page checkout form makes the cart hand over to the payment options page that
     * openCardSheet uses.
     */
    @Before
    public void startServer() throws Exception {
        CartTest.startServer(CartTest.checkoutForm("one_page"));
    }

    @Test
    public void theCardNumberIsCheckedFirstAndAShortCodeAfterTheOtherFields() throws Exception {
        Dialog sheet = openCardSheet("pat@example.com").getDialog();
        // Tapping pay with every field empty reports the card number first.
        sheet.findViewById(R.id.btn_make_payment).performClick();
        // The card number's error appears on til_first_name.
        assertEquals("Please enter the card number", ((TextInputLayout) sheet.findViewById(R.id.til_first_name)).getError().toString());
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "12");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        // With every other field valid, the two-digit code's error appears on til_state.
        assertEquals("Please enter a valid CVV", ((TextInputLayout) sheet.findViewById(R.id.til_state)).getError().toString());
    }

    @Test
    public void anExpiryWithoutASlashIsToldUnderItsFieldAndNothingIsPaid() throws Exception {
        Dialog sheet = openCardSheet("pat@example.com").getDialog();
        // "0727" has no slash between month and year; "07/27" in the other tests passes.
        fill(sheet, "4242424242424242", "Ann", "Lee", "0727", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        assertEquals("Please enter the expiry as MM/YY",
                String.valueOf(((TextInputLayout) sheet.findViewById(R.id.til_zip)).getError()));
        // The sheet stays open, and no payment is attempted.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void aCardPaymentIsDeclinedByTheBillingStandInWithTheErrorDialog() throws Exception {
        Dialog sheet = openCardSheet("pat@example.com").getDialog();
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        // The decline's AlertDialog must be showing as well as being the latest dialog, with the
        // message from the server's card billing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && "Your card was declined (card billing stand-in: unpaid)."
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // After a decline the sheet stays open, so the card can be corrected.
        assertTrue(sheet.isShowing());
        // No order exists for the cart token, so the orders lookup answers 404.
        assertEquals(404, post("orders", "{\"token\": \"" + AppConfig.cartToken + "\"}"));
    }

    @Test
    public void aPaymentTheTestApprovesPlacesTheOrderAndClosesTheSheet() throws Exception {
        // Asks the server's card billing to approve the next payment; this must happen before the
        // sheet pays.
        assertEquals(200, post("stand-in/card_billing", "{\"approve\": true}"));
        CreditCardFragment card = openCardSheet("pat@example.com");
        Dialog sheet = card.getDialog();
        // Read before paying, so the orders lookup uses the token the payment was made for.
        String token = AppConfig.cartToken;
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        // The sheet's fragment is removed once the payment succeeds; isAdded turns false.
        AppTestSupport.waitFor(() -> !card.isAdded());
        assertFalse(sheet.isShowing());
        // The paid checkout goes on to its completion page (PaymentFragment).
        AppTestSupport.waitFor(() -> AppConfig.fragmentStack.lastElement() instanceof PaymentFragment);
        // The orders lookup for the paid cart's token now answers 200.
        assertEquals(200, post("orders", "{\"token\": \"" + token + "\"}"));
    }

    @Test
    public void aBillingAddressChosenForTheCardIsShownAndTheOneThePaymentSends() throws Exception {
        assertEquals(200, post("stand-in/card_billing", "{\"approve\": true}"));
        // Gives this guest a saved address with id "a9", so the address sheet lists it.
        CheckoutAddressTest.guestAddress("bo@example.com", "{\"id\": \"a9\", \"first_name\": \"Bo\", \"last_name\": \"Ray\", "
                + "\"address1\": \"1 Elm St\", \"city\": \"Austin\", \"country\": \"United States\"}");
        CreditCardFragment card = openCardSheet("bo@example.com");
        Dialog sheet = card.getDialog();
        // layout_different_card opens the address sheet as a new dialog.
        sheet.findViewById(R.id.layout_different_card).performClick();
        // Runs the queued main-looper work, so the address dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog addresses = ShadowDialog.getLatestDialog();
        RecyclerView book = addresses.findViewById(R.id.addresses_list);
        // The address list fills in asynchronously, so the test waits for rows.
        AppTestSupport.waitFor(() -> book.getChildCount() > 0);
        BrowseTest.row(book, "Bo Ray").findViewById(R.id.layout_select).performClick();
        addresses.findViewById(R.id.continue_button).performClick();
        // The sheet shows the chosen address as address1, city and country, joined by ", ".
        assertEquals("1 Elm St, Austin, United States", ((TextView) sheet.findViewById(R.id.tv_address)).getText().toString());
        String token = AppConfig.cartToken;
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        AppTestSupport.waitFor(() -> !card.isAdded());
        // The request is written out here rather than through post, because the test needs the
        // response body and post returns only the status code.
        HttpURLConnection order = (HttpURLConnection) new URL(AppTestSupport.serverUrl() + "orders").openConnection();
        order.setRequestMethod("POST");
        order.setDoOutput(true);
        try (OutputStream out = order.getOutputStream()) {
            out.write(("{\"token\": \"" + token + "\"}").getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes Scanner return the whole response as a single token.
        JSONObject billing = new JSONObject(new Scanner(order.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("order").getJSONObject("billing_address");
        assertEquals("Austin", billing.getString("city"));
        // The id shows the order's billing address is the saved one chosen in the sheet.
        assertEquals("a9", billing.getString("id"));
    }

    /** This guest's payment options page (PaymentOptionsPageTest), and the card sheet its "Credit card" row opens. */
    private static CreditCardFragment openCardSheet(String guestEmail) throws Exception {
        // The options page opened for this guest email, as PaymentOptionsPageTest sets it up.
        MainMenuContainerActivity cart = PaymentOptionsPageTest.openPaymentOptions(guestEmail);
        BrowseTest.row(cart.findViewById(R.id.payment_list), "Credit card").performClick();
        // Runs the queued fragment transaction, so the card sheet is attached before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // The first CreditCardFragment found is returned; AssertionError is thrown if none is
        // attached.
        for (Fragment fragment : cart.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreditCardFragment) {
                return (CreditCardFragment) fragment;
            }
        }
        throw new AssertionError("no card sheet");
    }

    private static void fill(Dialog sheet, String number, String first, String last, String expiry, String code) {
        ((EditText) sheet.findViewById(R.id.et_city_address)).setText(number);
        ((EditText) sheet.findViewById(R.id.et_first_name_address)).setText(first);
        ((EditText) sheet.findViewById(R.id.et_last_name_address)).setText(last);
        ((EditText) sheet.findViewById(R.id.til_zip_value)).setText(expiry);
        ((EditText) sheet.findViewById(R.id.et_state_address)).setText(code);
    }

    /**
     * POSTs a UTF-8 body to the test server and returns the HTTP status; CardDetailsTest uses it
     * too.
     */
    static int post(String path, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(AppTestSupport.serverUrl() + path).openConnection();
        post.setRequestMethod("POST");
        // setDoOutput(true) is required before getOutputStream can write the body.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // getResponseCode completes the request and waits for the answer.
        return post.getResponseCode();
    }
}
