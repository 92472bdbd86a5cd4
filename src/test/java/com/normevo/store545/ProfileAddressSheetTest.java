/*
 * Logs in a customer, opens My Profile from the menu, and works the address book sheet shown over
 * the menu's screen. Setup keeps the menu's controller in container, which every test and helper
 * uses to reach the profile views and the fragment manager. shown idles the main looper and then
 * returns the first dialog fragment of the asked type, and form waits for the nine-field form to
 * load. Teardown clears ApiManager's saved-address cache so one test's removals and edits don't
 * reach another.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.listeners.AddAddressDialog;
import com.normevo.store545.listeners.AddressSelectionSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The profile page's address book (AddressSelectionSheet, hosted by the menu's feature screen):
 * the logged-in customer's addresses from the server, removed, added and edited there.
 */
public class ProfileAddressSheetTest extends AppTestCase {
    /**
     * Set in setup and read by every test and helper.
     */
    private ActivityController<MainMenuTypeThree> container;

    @Before
    public void logInAndOpenTheProfile() throws Exception {
        AppConfig.fragmentStack.clear();
        // The customer is reset so the login below starts from a logged-out app.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
        // The profile feature is inserted at the start of the data file's features, so the menu
        // gets a My Profile row.
        AppTestSupport.useServer(AppTestSupport.startServer(AppTestSupport.dataFileWith("\"features\": [", "\"features\": [" + AccountProfileTest.PROFILE)));
        ActivityController<MainMenuTypeThree> menu = AccountProfileTest.logIn();
        RecyclerView features = menu.get().findViewById(R.id.menu_recycler_view);
        // The row appears only after the features load.
        AppTestSupport.waitFor(() -> AccountProfileTest.row(features, "My Profile") != null);
        AccountProfileTest.row(features, "My Profile").performClick();
        // Idling lets the tap's screen change run before any test taps the addresses row.
        shadowOf(Looper.getMainLooper()).idle();
        container = menu;
    }

    @After
    public void clearSavedAddresses() {
        // The cache lives in a singleton and would otherwise carry addresses into the next test.
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).getSavedAddresses().clear();
    }

    @Test
    public void theAddressBookListsRemovesAndAddsTheCustomersAddresses() throws Exception {
        RecyclerView list = openAddresses();
        assertEquals("Ann Lee", text(list.getChildAt(0), R.id.name_text));
        // The address line reads street, city, state - zip, country, then the phone on a new line.
        assertEquals("1 Main St, Springfield, IL - 62701, United States\n+15550100", text(list.getChildAt(0), R.id.company_text));

        list.getChildAt(0).findViewById(R.id.layout_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the removal the sheet closes itself.
        AppTestSupport.waitFor(() -> shown(AddressSelectionSheet.class) == null);

        // Reopening fetches the list again; the empty message shows that the removed address was
        // the only one.
        container.get().findViewById(R.id.my_addresses).performClick();
        View sheet = shown(AddressSelectionSheet.class).getView();
        AppTestSupport.waitFor(() -> sheet.findViewById(R.id.address_empty_text_message).isShown());
        sheet.findViewById(R.id.add_address_button).performClick();
        // The form's positions used here: 0 first name, 1 last name, 2 street, 4 city, 6 state, 7
        // zip.
        ViewGroup form = form();
        CheckoutAddressTest.type(form, 0, "Ann");
        CheckoutAddressTest.type(form, 1, "Lee");
        CheckoutAddressTest.type(form, 2, "7 Pine Rd");
        CheckoutAddressTest.type(form, 4, "Dayton");
        CheckoutAddressTest.type(form, 7, "45402");
        chooseState(form, 2);
        CheckoutAddressTest.save(form);
        AppTestSupport.waitFor(() -> shown(AddAddressDialog.class) == null);
        // The toast confirms the save.
        assertEquals("The address is saved.", ShadowToast.getTextOfLatestToast());

        RecyclerView again = openAddresses();
        assertEquals(2, again.getChildCount());
        // The new address heads the list.
        assertTrue(text(again.getChildAt(0), R.id.company_text).startsWith("7 Pine Rd, Dayton"));
    }

    @Test
    public void editChangesTheAddressAtTheStore() throws Exception {
        RecyclerView list = openAddresses();
        list.getChildAt(0).findViewById(R.id.layout_edit).performClick();
        ViewGroup form = form();
        // Editing opens the same form filled with the stored address.
        assertEquals("1 Main St", CheckoutAddressTest.text(form, 2));
        CheckoutAddressTest.type(form, 4, "Shelbyville");
        chooseState(form, 1);
        CheckoutAddressTest.save(form);
        AppTestSupport.waitFor(() -> shown(AddAddressDialog.class) == null);

        RecyclerView again = openAddresses();
        assertEquals(2, again.getChildCount());
        assertTrue(text(again.getChildAt(0), R.id.company_text).startsWith("1 Main St, Shelbyville"));
    }

    @Test
    public void aRefusedSessionClosesTheAddressBookWithTheStoresMessage() throws Exception {
        // Replacing the customer's token makes the server refuse the address request.
        SDKUtility.getCustomer().customerAccessToken.accessToken = "stale";
        container.get().findViewById(R.id.my_addresses).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the server's message as is.
        assertEquals("access_denied", ShadowToast.getTextOfLatestToast());
        // Neither sheet nor list is left open.
        assertEquals(null, shown(AddressSelectionSheet.class));
    }

    /** Taps the profile's addresses row; the sheet's list once the server's addresses fill it. */
    private RecyclerView openAddresses() throws Exception {
        container.get().findViewById(R.id.my_addresses).performClick();
        RecyclerView list = shown(AddressSelectionSheet.class).getView().findViewById(R.id.addresses_list);
        // The list must be both shown and filled before its rows are read.
        AppTestSupport.waitFor(() -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    /** The add-address sheet's form once it has loaded and settled. */
    private ViewGroup form() throws Exception {
        ViewGroup form = shown(AddAddressDialog.class).getView().findViewById(R.id.add_address_fields);
        // Nine children means every field of the store's form is present.
        AppTestSupport.waitFor(() -> form.getChildCount() == 9);
        CheckoutAddressTest.settle();
        return form;
    }

    /** The store's form asks for the state of a country with states. */
    private static void chooseState(ViewGroup form, int position) {
        ((Spinner) form.getChildAt(6).findViewById(R.id.spinner)).setSelection(position);
        // Settling lets the selection's callbacks run before the form is saved.
        CheckoutAddressTest.settle();
    }

    private <T extends DialogFragment> T shown(Class<T> type) {
        // Idling first commits pending fragment transactions, so a sheet just shown or dismissed
        // is reported correctly.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : container.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The first fragment of the type is returned, or null if none is present.
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // The view must be a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
