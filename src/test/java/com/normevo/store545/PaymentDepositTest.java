package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.normevo.store545.activities.BankDepositActivity;
import com.normevo.store545.activities.ThankYouActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Payment by bank deposit and the thank-you page. Nothing in the app's code opens the bank
 * deposit screen: the test starts the app to its menu, fills the cart, then opens the screen with
 * the extras its confirm hands on.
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

        thanks.findViewById(R.id.ok_button).performClick();
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        CartTest.addToCart("p6-v1", 1);
        assertEquals(1, AppConfig.cartCount);
    }
}
