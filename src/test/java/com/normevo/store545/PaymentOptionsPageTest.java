package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.listeners.PaymentOptionsFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;

/**
 * The payment options page (PaymentOptionsFragment): the store's options that the app's start
 * saved, and what a tap on one opens. Nothing in the code opens the page: its tests start the app to
 * the cart page, then show it there.
 */
public class PaymentOptionsPageTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        CartTest.startServer(null);
    }

    @Test
    public void thePageListsTheStoresActiveOptionsAndItsWebOptionOpensThePaymentPageForItsResult() throws Exception {
        MainMenuContainerActivity cart = openPaymentOptions(new Bundle());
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

    /**
     * A cart with a line and its checkout stored (as the checkout steps leave it), then the payment
     * options page over the cart page, with these arguments.
     */
    static MainMenuContainerActivity openPaymentOptions(Bundle arguments) throws Exception {
        CartTest.addToCart("p6-v1", 1);
        Bundle list = new Bundle();
        list.putSerializable("TAG", "list");
        ShopifyRequestTask.call(RuntimeEnvironment.getApplication(), ShopifyRequestTask.SHIPPING, list);
        MainMenuContainerActivity cart = CartTest.openCart();
        PaymentOptionsFragment options = new PaymentOptionsFragment();
        options.setArguments(arguments);
        cart.getSupportFragmentManager().beginTransaction().add(R.id.container, options).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return cart;
    }
}
