package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normevo.store545.activities.BankDepositActivity;
import com.normevo.store545.activities.ThankYouActivity;
import com.normevo.store545.listeners.PaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Payment by bank deposit with the thank-you page, and the order completion (PaymentFragment).
 * Nothing in the app's code opens the bank deposit screen or the completion: each test starts the
 * app to its menu, fills the cart, then opens the screen itself (the completion in a bare host).
 */
public class PaymentDepositTest extends AppTestCase {

    @Before
    @After
    public void clearState() {
        AppConfig.fragmentStack.clear();
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
    }

    @Test
    public void confirmingTheBankDetailsPlacesTheOrderAndOkGoesBackToShoppingWithTheCartEmptied() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        BrowseTest.launchWith(null);
        CartTest.addToCart("p6-v1", 2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BankDepositActivity.class)
                .putExtra("bank_deposit_detail", "{\"Bank\":\"First Bank\",\"IBAN\":\"DE00 1234\"}");
        BankDepositActivity deposit = Robolectric.buildActivity(BankDepositActivity.class, open).setup().get();
        assertEquals("[Bank, First Bank, IBAN, DE00 1234]", BrowseTest.texts(deposit.findViewById(R.id.ll_bank_deposit_details)).toString());

        deposit.findViewById(R.id.confirm_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deposit.isFinishing());
        Intent next = shadowOf(deposit).getNextStartedActivity();
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, next).setup().get();
        TextView order = thanks.findViewById(R.id.thank_you_order);
        AppTestSupport.waitFor(() -> order.getText().toString().contains("#1001"));
        assertEquals(0, AppConfig.cartCount);
        // The rate-app prompt over the placed order: its button opens the app's store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_app_button).performClick();
        assertEquals("market://details?id=com.normevo.store545", shadowOf(thanks).getNextStartedActivity().getDataString());

        thanks.findViewById(R.id.ok_button).performClick();
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        CartTest.addToCart("p6-v1", 1);
        assertEquals(1, AppConfig.cartCount);
    }

    @Test
    public void orderCompletionShowsTheServersOrderNumberAndOkGoesBackToShoppingWithTheCartEmptied() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        BrowseTest.launchWith(null);
        CartTest.addToCart("p6-v1", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PaymentFragment()).commitNow();
        TextView order = host.findViewById(R.id.thank_you_order);
        AppTestSupport.waitFor(() -> order.getText().toString().contains("#1001"));
        assertEquals(0, AppConfig.cartCount);
        assertEquals(null, AppConfig.cartToken);

        host.findViewById(R.id.ok_button).performClick();
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
