/*
 * Robolectric tests of the one-page checkout's address step, run against a local test server whose
 * checkout form is "one_page". Each test fills a cart and checks out as a guest through
 * openCheckout, then works either the address summary with its address-book sheet or the
 * new-address form. guestAddress must run before openCheckout, because it stores the guest's
 * addresses on the server that the step later loads. The form helpers find rows by index, so they
 * depend on the form's row order. CheckoutShippingSummaryTest also calls these static helpers.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;


/**
 * The checkout's address step (CheckoutFragment) of the one-page checkout: a store whose
 * "checkout_type" is "one_page" hands a guest's cart over to it (place order, the login screen's
 * guest checkout), and the cart's screen shows it.
 */
public class CheckoutAddressTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test talks to a server set up with the one_page checkout
        // form.
        CartTest.startServer(CartTest.checkoutForm("one_page"));
    }

    @Test
    public void aGuestPicksAnotherAddressFromTheAddressBook() throws Exception {
        // Both addresses belong to the same email. The summary is expected to show the first one,
        // g1, until another is picked.
        guestAddress("pat@example.com", "{\"id\": \"g1\", \"first_name\": \"Pat\", \"last_name\": \"Doe\", \"address1\": \"1 Main St\","
                + " \"city\": \"Springfield\", \"country\": \"United States\", \"pincode\": \"62701\"}");
        guestAddress("pat@example.com", "{\"id\": \"g2\", \"first_name\": \"Pat\", \"last_name\": \"Doe\", \"address1\": \"9 Elm St\","
                + " \"city\": \"Oxford\", \"country\": \"United Kingdom\", \"pincode\": \"OX1 2AB\"}");
        MainMenuContainerActivity screen = openCheckout("pat@example.com");
        TextView summary = screen.findViewById(R.id.checkout_address_text);
        AppTestSupport.waitFor(() -> summary.isShown() && summary.getText().toString().contains("1 Main St"));

        screen.findViewById(R.id.checkout_change_address).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView book = sheet.findViewById(R.id.address_list);
        // Lets the sheet's RecyclerView lay out so that getChildCount counts both address rows.
        settle();
        assertEquals(2, book.getChildCount());
        // Row 1 is the second stored address, g2, which the summary must then show.
        book.getChildAt(1).performClick();
        sheet.findViewById(R.id.select_address).performClick();
        assertTrue(!sheet.isShowing());
        AppTestSupport.waitFor(() -> summary.isShown() && summary.getText().toString().contains("9 Elm St, Oxford"));
    }

    @Test
    public void aGuestAddressIsRefusedWhileAFieldIsEmptyOrInvalidThenKept() throws Exception {
        MainMenuContainerActivity screen = openCheckout("new@example.com");
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.checkout_new_address).isShown());
        ViewGroup form = openAddressSheet(screen);
        // Rows by index: 0 first name, 1 last name, 2 address line, 4 city, 6 the spinner, 7
        // postal code. Rows 3, 5 and 8 stay blank.
        type(form, 0, "Sam");
        type(form, 1, "Roe");
        type(form, 2, "5 Oak Ave");
        type(form, 4, "Springfield");
        ((Spinner) form.getChildAt(6).findViewById(R.id.spinner)).setSelection(1);
        settle();

        // The first save has no postal code, the second has the malformed "#1", and only the
        // third, with 62704, is accepted and reaches the summary.
        save(form);
        AppTestSupport.waitFor(() -> "Postal code is required.".equals(message()));
        type(form, 7, "#1");
        save(form);
        AppTestSupport.waitFor(() -> "Please enter a valid postal code.".equals(message()));
        type(form, 7, "62704");
        save(form);
        TextView summary = screen.findViewById(R.id.checkout_address_text);
        AppTestSupport.waitFor(() -> summary.isShown() && summary.getText().toString().contains("5 Oak Ave, Springfield, Illinois 62704"));
    }

    @Test
    public void aPlaceSuggestionFillsTheAddressFields() throws Exception {
        MainMenuContainerActivity screen = openCheckout("new@example.com");
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.checkout_new_address).isShown());
        ViewGroup form = openAddressSheet(screen);
        AutoCompleteTextView line = form.getChildAt(2).findViewById(R.id.field_value);
        line.setText("lake view");
        // Waits until the suggestions for "lake view" hold exactly one place. The test then calls
        // the item listener directly with position 0 instead of tapping a dropdown row.
        AppTestSupport.waitFor(() -> line.getAdapter().getCount() == 1);
        line.getOnItemClickListener().onItemClick(null, line, 0, 0);

        // The fields are filled asynchronously, so the test waits on the city before checking the
        // other fields.
        AppTestSupport.waitFor(() -> "Springfield".equals(text(form, 4)));
        assertEquals("12 Lake View Road", text(form, 2));
        assertEquals("62704", text(form, 7));
        settle();
        assertEquals("Illinois", ((Spinner) form.getChildAt(6).findViewById(R.id.spinner)).getSelectedItem());
    }

    /** A Canvas Tote in the cart, its place order checked out as a guest: the address step over the cart. */
    static MainMenuContainerActivity openCheckout(String guestEmail) throws Exception {
        CartTest.addToCart("p6-v1", 1);
        MainMenuContainerActivity screen = CartTest.placeOrderAsGuest(guestEmail);
        // The loading view may not exist yet, so the null check comes first. GONE marks the end of
        // the address step's load.
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.checkout_address_loading) != null
                && screen.findViewById(R.id.checkout_address_loading).getVisibility() == View.GONE);
        return screen;
    }

    /** Taps "Enter a new address"; the sheet's form rows once the form has loaded and settled. */
    static ViewGroup openAddressSheet(FragmentActivity screen) throws Exception {
        screen.findViewById(R.id.checkout_new_address).performClick();
        // Idles the main looper so the sheet's DialogFragment is committed before the fragment
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
        // Takes the last fragment to be the new-address sheet.
        Dialog sheet = ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
        ViewGroup form = sheet.findViewById(R.id.add_address_fields);
        // The form is complete at nine rows. Its spinner in row 6 appears only after a later step,
        // so there is a second wait.
        AppTestSupport.waitFor(() -> form.getChildCount() == 9);
        settle();
        AppTestSupport.waitFor(() -> form.getChildAt(6).findViewById(R.id.spinner) != null);
        return form;
    }

    static void type(ViewGroup form, int row, String value) {
        ((EditText) form.getChildAt(row).findViewById(R.id.field_value)).setText(value);
    }

    static String text(ViewGroup form, int row) {
        return ((EditText) form.getChildAt(row).findViewById(R.id.field_value)).getText().toString();
    }

    /**
     * The save button is looked up from the form's parent, so it must share that parent with the
     * rows.
     */
    static void save(ViewGroup form) {
        ((View) form.getParent()).findViewById(R.id.add_address_save).performClick();
    }

    static String message() {
        // Returns null when no alert dialog exists yet. Callers compare with a literal's equals,
        // so null simply keeps the wait going.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Lets the screen lay out (a spinner reports its selection then). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A guest checkout the store keeps from before, with its address. */
    static void guestAddress(String email, String address) throws Exception {
        // Posts {"email": ..., "address": ...} to the server's customer/guest path. Both values
        // are inserted as raw text, so the address must already be JSON object text. The call
        // fails the test unless the response code is 200.
        HttpURLConnection post = (HttpURLConnection) new URL(AppTestSupport.serverUrl() + "customer/guest").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"email\": \"" + email + "\", \"address\": " + address + "}").getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
    }
}
