package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.listeners.GiftCardFragment;
import com.normevo.store545.listeners.PaymentOptionsFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * The payment options page (PaymentOptionsFragment) of the one-page checkout: the store's options
 * that the app's start saved, and what a tap on one opens. The summary's pay button opens it (a
 * one_page store, place order as a guest, the address step's continue).
 */
public class PaymentOptionsPageTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        CartTest.startServer(CartTest.checkoutForm("one_page"));
    }

    @Test
    public void thePageListsTheStoresActiveOptionsAndItsWebOptionOpensThePaymentPageForItsResult() throws Exception {
        MainMenuContainerActivity cart = openPaymentOptions("pat@example.com");
        RecyclerView list = cart.findViewById(R.id.payment_list);
        assertEquals(Arrays.asList("Credit card", "Pay on the web", "Bank deposit"), BrowseTest.texts(list));
        BrowseTest.row(list, "Pay on the web").performClick();
        ShadowActivity.IntentForResult page = shadowOf(cart).getNextStartedActivityForResult();
        // A fragment's request code is the low 16 bits of the one the activity starts with.
        assertEquals(301, page.requestCode & 0xffff);
        assertEquals(MainActivityContainer.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("1", new JSONObject(page.intent.getStringExtra("feature_details")).getString("container_id"));
        assertTrue(page.intent.hasExtra(cart.getString(R.string.tag_payment_model)));

        // The page's result comes back: the options page reads the checkout again, then closes its wait dialog.
        shadowOf(cart).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("url", "https://localhost/thank_you"));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        AppTestSupport.waitFor(() -> !wait.isShowing());
    }

    @Test
    public void backFromThePaymentOptionsShowsTheSummaryAgainUnderTheCheckoutTitle() throws Exception {
        MainMenuContainerActivity cart = openPaymentOptions("pat@example.com");
        cart.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.fragmentStack.lastElement() instanceof GiftCardFragment);
        assertEquals("Checkout", cart.getSupportActionBar().getTitle().toString());
    }

    /** The summary of this guest's one-page checkout (CheckoutShippingSummaryTest.openSummary), then its pay button: the payment options page. */
    static MainMenuContainerActivity openPaymentOptions(String guestEmail) throws Exception {
        View summary = CheckoutShippingSummaryTest.openSummary(guestEmail);
        summary.findViewById(R.id.summary_payment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.fragmentStack.lastElement() instanceof PaymentOptionsFragment);
        return (MainMenuContainerActivity) AppConfig.fragmentStack.lastElement().getActivity();
    }
}
