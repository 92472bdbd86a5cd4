/*
 * Drives the one-page checkout with Robolectric up to a placed order. Each test starts a local
 * server with a one_page checkout form, puts a product variant in the cart, opens the payment
 * options page through PaymentOptionsPageTest.openPaymentOptions, and taps a payment row. The bank
 * deposit tests build BankDepositActivity and then ThankYouActivity from the intent each earlier
 * screen started, and confirm through the latest alert dialog's positive button. The web payment
 * test hands a result back to the host and waits for PaymentFragment to reach the top of
 * AppConfig.fragmentStack. The static AppConfig cart state is reset around every test so that no
 * test sees another's cart.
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
import android.widget.TextView;


import com.normevo.store545.activities.BankDepositActivity;
import com.normevo.store545.activities.ThankYouActivity;
import com.normevo.store545.listeners.PaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Payment by bank deposit with the thank-you page, and the order completion (PaymentFragment), both
 * from the one-page checkout's payment options page (PaymentOptionsPageTest.openPaymentOptions).
 */
public class PaymentDepositTest extends AppTestCase {

    /**
     * Runs both before and after each test because these AppConfig fields are static: a leftover
     * fragment stack, token or count would otherwise reach the next test in the same JVM.
     */
    @Before
    @After
    public void clearState() {
        AppConfig.fragmentStack.clear();
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
    }

    @Test
    public void confirmingTheBankDetailsPlacesTheOrderAndOkGoesBackToShoppingWithTheCartEmptied() throws Exception {
        // The server has to be running with the one_page form before any cart call, because
        // openPaymentOptions expects that checkout.
        CartTest.startServer(CartTest.checkoutForm("one_page"));
        CartTest.addToCart("p6-v1", 2);
        MainMenuContainerActivity cart = PaymentOptionsPageTest.openPaymentOptions("pat@example.com");
        BrowseTest.row(cart.findViewById(R.id.payment_list), "Bank deposit").performClick();
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts.
        Intent open = shadowOf(cart).getNextStartedActivity();
        assertEquals(BankDepositActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the page is built from the
        // captured intent to keep its extras; setup() runs it through create, start and resume.
        BankDepositActivity deposit = Robolectric.buildActivity(BankDepositActivity.class, open).setup().get();
        // The details are read in layout order as alternating labels and values.
        assertEquals("[Bank, First Bank, IBAN, DE00 1234]", BrowseTest.texts(deposit.findViewById(R.id.ll_bank_deposit_details)).toString());

        // The confirm button only asks; the order is placed after the dialog's positive button is
        // pressed on the next line.
        deposit.findViewById(R.id.confirm_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirmation before the test checks
        // that the page is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deposit.isFinishing());
        Intent next = shadowOf(deposit).getNextStartedActivity();
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, next).setup().get();
        TextView order = thanks.findViewById(R.id.thank_you_order);
        // The order number arrives asynchronously, so the text is polled until it holds #1001.
        AppTestSupport.waitFor(() -> order.getText().toString().contains("#1001"));
        // Placing the order resets the cart count to zero.
        assertEquals(0, AppConfig.cartCount);
        // The rate-app prompt over the placed order: its button opens the app's store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_app_button).performClick();
        // The store URI is built from the app's package name.
        assertEquals("market://details?id=com.normevo.store545", shadowOf(thanks).getNextStartedActivity().getDataString());

        thanks.findViewById(R.id.ok_button).performClick();
        // OK starts the main menu activity.
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        // Adding one unit now gives a count of 1, not 3, which shows the earlier two-unit cart is
        // gone.
        CartTest.addToCart("p6-v1", 1);
        assertEquals(1, AppConfig.cartCount);
    }

    @Test
    public void theThankYouPageRecreatedKeepsItsOrderNumberAndPlacesNoOtherOrder() throws Exception {
        CartTest.startServer(CartTest.checkoutForm("one_page"));
        CartTest.addToCart("p6-v1", 2);
        MainMenuContainerActivity cart = PaymentOptionsPageTest.openPaymentOptions("pat@example.com");
        BrowseTest.row(cart.findViewById(R.id.payment_list), "Bank deposit").performClick();
        BankDepositActivity deposit = Robolectric.buildActivity(BankDepositActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        deposit.findViewById(R.id.confirm_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is kept rather than the activity, because recreate() is called on it
        // below.
        ActivityController<ThankYouActivity> thanks = Robolectric.buildActivity(ThankYouActivity.class,
                shadowOf(deposit).getNextStartedActivity()).setup();
        AppTestSupport.waitFor(() -> ((TextView) thanks.get().findViewById(R.id.thank_you_order)).getText().toString().contains("#1001"));

        // A rotation: the page is made anew from its saved state.
        thanks.recreate();
        TextView order = thanks.get().findViewById(R.id.thank_you_order);
        // The full sentence is asserted straight after recreate, with no wait, so the number has
        // to come back from saved state rather than from a new request.
        assertEquals("Thank you! Your order #1001 is placed.", order.getText().toString());
        assertEquals(View.VISIBLE, thanks.get().findViewById(R.id.ok_button).getVisibility());
    }

    @Test
    public void theWebPaymentsResultOpensTheOrderCompletionWithTheServersOrderNumberAndOkGoesBackToShoppingWithTheCartEmptied() throws Exception {
        CartTest.startServer(CartTest.checkoutForm("one_page"));
        CartTest.addToCart("p6-v1", 1);
        MainMenuContainerActivity host = PaymentOptionsPageTest.openPaymentOptions("pat@example.com");
        BrowseTest.row(host.findViewById(R.id.payment_list), "Pay on the web").performClick();
        // The web option is started for a result, so the host gets a result through receiveResult
        // rather than a plain start.
        ShadowActivity.IntentForResult page = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("url", "https://localhost/thank_you"));
        // Here the completion screen is a fragment pushed on the host, not a separate activity, so
        // the test polls the fragment stack.
        AppTestSupport.waitFor(() -> AppConfig.fragmentStack.lastElement() instanceof PaymentFragment);
        TextView order = AppConfig.fragmentStack.lastElement().getView().findViewById(R.id.thank_you_order);
        AppTestSupport.waitFor(() -> order.getText().toString().contains("#1001"));
        assertEquals(0, AppConfig.cartCount);
        // Besides the count, the cart token is cleared.
        assertEquals(null, AppConfig.cartToken);

        AppConfig.fragmentStack.lastElement().getView().findViewById(R.id.ok_button).performClick();
        // OK on the fragment starts the main menu from the host activity.
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
