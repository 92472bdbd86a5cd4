/*
 * Tests the cart page's local delivery for a store whose data turns it on, along with two cart
 * integrations. A delivery date is chosen in the date picker, and the weekday decides which time
 * slots the time field offers. The chosen slot, order notes and do-not-track value then go with
 * the cart to the checkout page. That page's HTML lists all three. The cart comes from CartTest's
 * helpers, which add the line through the cart request and open the page from the menu.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

/** The cart page's local delivery (request 59), for a store that offers it, and its hand-over to the checkout. */
public class CartDeliveryTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // The data file gains local_delivery and two cart integrations next to minimum_version.
        CartTest.startServer(AppTestSupport.dataFileWith("\"minimum_version\": 20,",
                "\"minimum_version\": 20, \"local_delivery\": true, \"cart_integrations\": [\"order-note\", \"do-not-track\"],"));
    }

    @Test
    public void aDeliveryDateGivesItsWeekdaysTimeSlotsToChooseFromASundayNone() throws Exception {
        MainMenuTypeThree cart = openCartWithALine();
        EditText time = cart.findViewById(R.id.cart_delivery_time);
        chooseDate(cart, Calendar.SUNDAY);
        // A Sunday offers no slots, so the time field shows this text and is disabled.
        AppTestSupport.waitFor(() -> "No delivery on this day".contentEquals(time.getText()));
        assertFalse(time.isEnabled());

        Calendar monday = chooseDate(cart, Calendar.MONDAY);
        AppTestSupport.waitFor(time::isEnabled);
        // The date field shows year/month/day without zero padding; Calendar months start at 0,
        // hence the +1.
        assertEquals(monday.get(Calendar.YEAR) + "/" + (monday.get(Calendar.MONTH) + 1) + "/" + monday.get(Calendar.DAY_OF_MONTH),
                ((EditText) cart.findViewById(R.id.cart_delivery_date)).getText().toString());
        chooseSlot(cart, 1);
        // Slot 1 on a Monday reads "14 and 17".
        assertEquals("14 and 17", time.getText().toString());
    }

    @Test
    public void placingTheOrderWantsADeliveryTimeThenHandsTheCartWithItToTheCheckout() throws Exception {
        // A logged-in customer's order goes to the checkout (a logged-out one's logs in first: CartTest).
        AccountLoginTest.logIn();
        MainMenuTypeThree cart = openCartWithALine();
        // The first place order, with no time chosen, is refused with an error under the time
        // field.
        CartTest.placeOrder(cart);
        TextInputLayout timeLayout = cart.findViewById(R.id.cart_delivery_time_layout);
        assertEquals("Select a time", timeLayout.getError().toString());

        chooseDate(cart, Calendar.SATURDAY);
        // The time field becomes enabled only after the Saturday slots have loaded.
        AppTestSupport.waitFor(cart.findViewById(R.id.cart_delivery_time)::isEnabled);
        // Saturday's slot 0 appears on the checkout page as "between 10 and 12".
        chooseSlot(cart, 0);
        // The order notes and the do-not-track box go with the cart too.
        ViewGroup integrations = cart.findViewById(R.id.cart_integrations);
        // One row for each configured integration, order notes first, then do-not-track.
        AppTestSupport.waitFor(() -> integrations.getChildCount() == 2);
        ((EditText) integrations.getChildAt(0).findViewById(R.id.cart_integration_input)).setText("Leave it at the door");
        integrations.getChildAt(1).findViewById(R.id.cart_integration_check).performClick();
        CartTest.placeOrder(cart);
        // Peeking leaves the started activity queued for getNextStartedActivity on the next line.
        AppTestSupport.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), checkout.getComponent().getClassName());
        JSONObject details = new JSONObject(checkout.getStringExtra("feature_details"));
        // Container "4" is the checkout; its elements_json carries the checkout page's URL.
        assertEquals("4", details.getString("container_id"));
        try (InputStream page = new URL(details.getJSONObject("elements_json").getString("url")).openStream()) {
            String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
            // String.matches must match the whole HTML, hence the surrounding ".*"; the date part
            // is left loose except for its Sat prefix.
            assertTrue(html, html.matches(".*<li>Local delivery: Sat \\w+ \\d+ \\d+  between 10 and 12</li>.*"));
            assertTrue(html, html.contains("<li>Order notes: Leave it at the door</li>"));
            assertTrue(html, html.matches(".*<li>Do not track me\\.[^<]*: DO_NOT_TRACK</li>.*"));
        }
    }

    /** Picks the next such weekday (from tomorrow on) in the date picker. */
    private static Calendar chooseDate(MainMenuTypeThree cart, int weekday) throws Exception {
        // Starting at tomorrow means today is never chosen, and the loop runs at most seven times;
        // for example, on a Sunday asking for SUNDAY gives the Sunday a week later.
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != weekday);
        cart.findViewById(R.id.cart_delivery_date).performClick();
        // Clicking the date field opens the picker as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button confirms the date that updateDate set.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return day;
    }

    private static void chooseSlot(MainMenuTypeThree cart, int slot) {
        cart.findViewById(R.id.cart_delivery_time).performClick();
        // The slots appear as a list in an AlertDialog opened by the time field.
        ListView slots = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is freshly built from the adapter, and the slot index also serves as the
        // id.
        slots.performItemClick(slots.getAdapter().getView(slot, null, slots), slot, slot);
    }

    /** A Canvas Tote in the cart (request 9, as the product screens add it) and the cart page opened on it. */
    private static MainMenuTypeThree openCartWithALine() throws Exception {
        CartTest.addToCart("p6-v1", 1);
        MainMenuTypeThree cart = CartTest.openCart();
        // Waits until the local delivery section is shown, which only happens once the store's
        // settings have loaded.
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_local_delivery).isShown());
        return cart;
    }
}
