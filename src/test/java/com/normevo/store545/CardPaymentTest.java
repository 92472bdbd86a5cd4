package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.listeners.CreditCardFragment;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.utils.AppConfig;

/** Pay by card (CreditCardFragment, the card sheet): its field checks, the billing stand-in's decline, and a payment a test approves. */
public class CardPaymentTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        CartTest.startServer(null);
    }

    @Test
    public void theCardNumberIsCheckedFirstAndAShortCodeAfterTheOtherFields() throws Exception {
        Dialog sheet = openCardSheet().getDialog();
        sheet.findViewById(R.id.btn_make_payment).performClick();
        assertEquals("Please enter the card number", ((TextInputLayout) sheet.findViewById(R.id.til_first_name)).getError().toString());
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "12");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        assertEquals("Please enter a valid CVV", ((TextInputLayout) sheet.findViewById(R.id.til_state)).getError().toString());
    }

    @Test
    public void aCardPaymentIsDeclinedByTheBillingStandInWithTheErrorDialog() throws Exception {
        Dialog sheet = openCardSheet().getDialog();
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && "Your card was declined (card billing stand-in: unpaid)."
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertTrue(sheet.isShowing());
        assertEquals(404, post("orders", "{\"token\": \"" + AppConfig.cartToken + "\"}"));
    }

    @Test
    public void aPaymentTheTestApprovesPlacesTheOrderAndClosesTheSheet() throws Exception {
        assertEquals(200, post("stand-in/card_billing", "{\"approve\": true}"));
        CreditCardFragment card = openCardSheet();
        Dialog sheet = card.getDialog();
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        AppTestSupport.waitFor(() -> !card.isAdded());
        assertFalse(sheet.isShowing());
        assertEquals(200, post("orders", "{\"token\": \"" + AppConfig.cartToken + "\"}"));
    }

    @Test
    public void aBillingAddressChosenForTheCardIsShownAndTheOneThePaymentSends() throws Exception {
        assertEquals(200, post("stand-in/card_billing", "{\"approve\": true}"));
        CreditCardFragment card = openCardSheet();
        Dialog sheet = card.getDialog();
        card.onAddressSelected(new Gson().fromJson("{\"id\": \"a9\", \"first_name\": \"Bo\", \"last_name\": \"Ray\", "
                + "\"address1\": \"1 Elm St\", \"city\": \"Austin\", \"country\": \"United States\"}", AddressModel.class));
        assertEquals("1 Elm St, Austin, United States", ((TextView) sheet.findViewById(R.id.tv_address)).getText().toString());
        fill(sheet, "4242424242424242", "Ann", "Lee", "07/27", "123");
        sheet.findViewById(R.id.btn_make_payment).performClick();
        AppTestSupport.waitFor(() -> !card.isAdded());
        HttpURLConnection order = (HttpURLConnection) new URL(AppTestSupport.serverUrl() + "orders").openConnection();
        order.setRequestMethod("POST");
        order.setDoOutput(true);
        try (OutputStream out = order.getOutputStream()) {
            out.write(("{\"token\": \"" + AppConfig.cartToken + "\"}").getBytes("UTF-8"));
        }
        JSONObject billing = new JSONObject(new Scanner(order.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("order").getJSONObject("billing_address");
        assertEquals("Austin", billing.getString("city"));
        assertEquals("a9", billing.getString("id"));
    }

    /** A cart with a line and its checkout stored (as the checkout steps leave it), then the card sheet over the cart page. */
    private static CreditCardFragment openCardSheet() throws Exception {
        CartTest.addToCart("p6-v1", 1);
        Bundle list = new Bundle();
        list.putSerializable("TAG", "list");
        ShopifyRequestTask.call(RuntimeEnvironment.getApplication(), ShopifyRequestTask.SHIPPING, list);
        MainMenuContainerActivity cart = CartTest.openCart();
        CreditCardFragment card = new CreditCardFragment();
        card.setArguments(new Bundle());
        card.show(cart.getSupportFragmentManager(), "card");
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private static void fill(Dialog sheet, String number, String first, String last, String expiry, String code) {
        ((EditText) sheet.findViewById(R.id.et_city_address)).setText(number);
        ((EditText) sheet.findViewById(R.id.et_first_name_address)).setText(first);
        ((EditText) sheet.findViewById(R.id.et_last_name_address)).setText(last);
        ((EditText) sheet.findViewById(R.id.til_zip_value)).setText(expiry);
        ((EditText) sheet.findViewById(R.id.et_state_address)).setText(code);
    }

    static int post(String path, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(AppTestSupport.serverUrl() + path).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return post.getResponseCode();
    }
}
