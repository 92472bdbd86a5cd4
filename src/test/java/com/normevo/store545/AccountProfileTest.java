/*
 * Drives the logged-in customer's profile page through Robolectric, against a local test server
 * whose data gets an extra "My Profile" drawer feature. Each test logs in from the drawer in
 * setup, opens the profile fragment inside the menu activity, and then taps its rows, tabs,
 * dialogs and links. Started activities are not run by Robolectric; the tests read the recorded
 * intent and build the next activity from it when they need its screen. Static app state (the
 * fragment stack, the SDK customer, the cart count) outlives a test, so setup and some helpers
 * reset it first. Most server answers arrive asynchronously, so checks wait on a visible result
 * rather than asserting at once.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.TrackOrderActivity;
import com.normevo.store545.listeners.ProfileFragment2;
import com.normevo.store545.listeners.ProfileFragment3;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.utils.AppConfig;

/** The profile page (a "My Profile" feature of the drawer menu) of a customer who logged in, and what it opens. */
public class AccountProfileTest extends AppTestCase {
    /**
     * A drawer feature entry in the server's JSON. Its trailing comma lets it be spliced ahead of
     * the features array's existing entries.
     */
    static final String PROFILE = "{\"app_feature_id\": \"profile\", \"feature_id\": \"35\", \"feature_name\": \"My Profile\","
            + " \"layout_id\": \"1\", \"elements_json\": {}, \"communication_details_json\": {}},";

    /**
     * The menu activity that setup logs in from; every test's profile is shown in its content
     * area.
     */
    private ActivityController<MainMenuTypeThree> menu;
    /**
     * Null until openProfile runs, which points it at the same controller as menu. Tests that
     * pause and resume it must open the profile first.
     */
    private ActivityController<MainMenuTypeThree> container;

    /**
     * Runs before every test: resets the shared fragment stack and customer, starts the server
     * with the profile feature added, and logs in.
     */
    @Before
    public void startServerAndLogIn() throws Exception {
        // The fragment stack and the SDK customer are static, so without these two resets one
        // test's screens or login would leak into the next.
        AppConfig.fragmentStack.clear();
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
        // The pair of strings puts PROFILE right after the opening bracket of the features array
        // in the server's data file.
        AppTestSupport.useServer(AppTestSupport.startServer(AppTestSupport.dataFileWith("\"features\": [", "\"features\": [" + PROFILE)));
        menu = logIn();
    }

    /** Starts the app to its menu and logs the customer in from the drawer. */
    static ActivityController<MainMenuTypeThree> logIn() throws Exception {
        // Login runs against the menu returned here; its drawer is what later shows the customer's
        // email.
        ActivityController<MainMenuTypeThree> menu = AccountLoginTest.launchToMenu();
        LoginActivity login = AccountLoginTest.openLogin(menu.get());
        AccountLoginTest.type(login, R.id.login_email, "ann@example.com");
        AccountLoginTest.type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        // Login answers asynchronously; the activity finishes only on success, so waiting for that
        // means the customer is set.
        AppTestSupport.waitFor(login::isFinishing);
        // Pausing and resuming the menu makes it redraw its drawer for the logged-in customer;
        // logoutFromTheMenu expects the email there.
        menu.pause().resume();
        return menu;
    }

    @Test
    public void profileShowsTheCustomersDetails() throws Exception {
        ProfileFragment2 profile = openProfile();
        TextView name = profile.getView().findViewById(R.id.name_text);
        // The name comes from the service's answer, so the check waits for it rather than reading
        // the field straight after the fragment appears.
        AppTestSupport.waitFor(() -> "Ann Lee".contentEquals(name.getText()));
        assertEquals("ann@example.com", text(profile.getView(), R.id.email_text));
        assertEquals("Logout", text(profile.getView(), R.id.logout));
    }

    @Test
    public void loggedOutProfileOffersLoginAndShowsTheCustomerAfterIt() throws Exception {
        // Drops the customer that setup logged in, so the profile opens in its logged-out state.
        SDKUtility.getInstance(menu.get()).setCustomer(null);
        ProfileFragment2 profile = openProfile();
        Button button = profile.getView().findViewById(R.id.logout);
        // The layout says "Login" before the service's answer: wait for the answer to disable the orders row.
        AppTestSupport.waitFor(() -> !profile.getView().findViewById(R.id.orders).isEnabled());
        assertEquals("Login", button.getText().toString());
        button.performClick();
        // Robolectric only records the login intent; the activity is built from it by hand on the
        // next lines.
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        AccountLoginTest.type(login, R.id.login_email, "ann@example.com");
        AccountLoginTest.type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(login::isFinishing);

        // Bringing the menu back to the foreground is what makes the profile reload and show the
        // new customer.
        container.pause().resume();
        TextView name = profile.getView().findViewById(R.id.name_text);
        AppTestSupport.waitFor(() -> "Ann Lee".contentEquals(name.getText()));
        assertEquals("Logout", button.getText().toString());
        assertTrue(profile.getView().findViewById(R.id.orders).isEnabled());
    }

    @Test
    public void logoutFromTheProfileLogsOutAndOffersLogin() throws Exception {
        ProfileFragment2 profile = openProfile();
        Button button = profile.getView().findViewById(R.id.logout);
        AppTestSupport.waitFor(() -> "Logout".contentEquals(button.getText()));
        button.performClick();
        AppTestSupport.waitFor(() -> "Login".contentEquals(button.getText()));
        assertFalse(Utility.getInstance(profile.getActivity()).IsUserLoggedIn());
        assertEquals(View.GONE, profile.getView().findViewById(R.id.logged_in_section).getVisibility());
    }

    @Test
    public void logoutFromTheMenuLogsOutAndShowsLogin() throws Exception {
        TextView login = menu.get().findViewById(R.id.login_text);
        assertEquals("ann@example.com", login.getText().toString());
        menu.get().findViewById(R.id.logout_text).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> "Login".contentEquals(login.getText()));
        assertFalse(Utility.getInstance(menu.get()).IsUserLoggedIn());
    }

    @Test
    public void ordersFromTheProfileListTheCustomersOrdersWithDetailsAndTracking() throws Exception {
        TrackOrderActivity orders = openOrders();
        RecyclerView list = orders.findViewById(R.id.order_list);
        // The server's data holds two orders for this customer, so the list is complete at two
        // rows.
        AppTestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("#1001", text(list.getChildAt(0), R.id.order_name));
        // The summary joins date, total with currency, and fulfilment status with " · ".
        assertEquals("2026-11-02 · 73.00 USD · FULFILLED", text(list.getChildAt(0), R.id.order_summary));

        list.getChildAt(0).performClick();
        LinearLayout details = list.getChildAt(0).findViewById(R.id.order_details);
        // Tapping a row loads its details into the row; the third child is the tracking line.
        AppTestSupport.waitFor(() -> details.getChildCount() == 3);
        TextView track = (TextView) details.getChildAt(2);
        assertEquals("Track: DHL JD014600003SE", track.getText().toString());
        track.performClick();
        Intent tracking = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tracking.getAction());
        // Tracking opens the order's status page on the test server as a plain VIEW intent.
        assertEquals(AppTestSupport.serverUrl() + "orders/o1001/status", tracking.getDataString());
    }

    @Test
    public void logoutFromTheOrdersScreenLogsOutAndCloses() throws Exception {
        TrackOrderActivity orders = openOrders();
        orders.findViewById(R.id.order_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> orders.isFinishing() && !Utility.getInstance(orders).IsUserLoggedIn());
    }

    @Test
    public void ordersWithARefusedSessionSayTheSessionExpired() throws Exception {
        TrackOrderActivity orders = openOrders();
        AppTestSupport.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.order_list)).getChildCount() == 2);
        // Replaces the live token so the server refuses the next orders request; the retry must
        // then show the expiry text.
        SDKUtility.getCustomer().customerAccessToken.accessToken = "stale";
        orders.findViewById(R.id.order_retry).performClick();
        TextView message = orders.findViewById(R.id.order_message);
        AppTestSupport.waitFor(() -> "Your session has expired. Please log in again.".contentEquals(message.getText()));
    }

    @Test
    public void editProfileSavesTheNewNameOnTheServer() throws Exception {
        View form = openEditProfile();
        assertEquals("ann@example.com", text(form, R.id.email_input));
        ((EditText) form.findViewById(R.id.first_name_input)).setText("Annie");
        ((EditText) form.findViewById(R.id.phone_input)).setText("5550100");
        form.findViewById(R.id.save_button).performClick();
        // Saving is asynchronous; the toast is the first sign that the server answered.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your profile was updated.", ShadowToast.getTextOfLatestToast());
        // The saved customer is read back from the SDK, so the new first name shows the local copy
        // was updated, while the email stays as typed at login.
        assertEquals("Annie", SDKUtility.getCustomer().firstName);
        assertEquals("ann@example.com", SDKUtility.getCustomer().email);
    }

    @Test
    public void changingTheEmailUpdatesTheAccountAndEndsTheSession() throws Exception {
        ProfileFragment2 profile = openProfile();
        AppTestSupport.waitFor(() -> profile.getView().findViewById(R.id.logged_in_section).getVisibility() == View.VISIBLE);
        // second_link opens the sheet for changing the email, and button_wishlist is that sheet's
        // submit button.
        profile.getView().findViewById(R.id.second_link).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.email_address)).setText("ann.lee@example.com");
        ((EditText) sheet.findViewById(R.id.confirm_email)).setText("ann.lee@example.com");
        sheet.findViewById(R.id.button_wishlist).performClick();
        // After a successful change the app shows a session-expired alert, so its appearance marks
        // the end of the update.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Your account was updated.", ShadowToast.getTextOfLatestToast());
        android.app.AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please log in again.", shadowOf(expired).getMessage().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the alert logs the customer out, which happens asynchronously.
        AppTestSupport.waitFor(() -> !Utility.getInstance(profile.getActivity()).IsUserLoggedIn());
    }

    @Test
    public void editProfileRefusesAnEmptyFirstName() throws Exception {
        View form = openEditProfile();
        ((EditText) form.findViewById(R.id.first_name_input)).setText("");
        form.findViewById(R.id.save_button).performClick();
        // An empty first name is caught before any request: the error is set on the field's
        // layout.
        assertEquals("Please enter your first name", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.first_name_layout)).getError()));
        // No toast means nothing was sent to the server.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void changingTheEmailRefusesEmailsThatDoNotMatch() throws Exception {
        ProfileFragment2 profile = openProfile();
        AppTestSupport.waitFor(() -> profile.getView().findViewById(R.id.logged_in_section).getVisibility() == View.VISIBLE);
        profile.getView().findViewById(R.id.second_link).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.email_address)).setText("ann.lee@example.com");
        ((EditText) sheet.findViewById(R.id.confirm_email)).setText("ann.li@example.com");
        sheet.findViewById(R.id.button_wishlist).performClick();
        assertEquals("The e-mails do not match.", ShadowToast.getTextOfLatestToast());
        // Mismatched emails keep the sheet open for correction, and the stored EMAIL value stays
        // the login email.
        assertTrue(sheet.isShowing());
        assertEquals("ann@example.com", Utility.getInstance(profile.getActivity()).getKeyValuePair("EMAIL"));
    }

    @Test
    public void theOrdersTabShowsTheLatestOrderWithItsTrackingAndAllOrders() throws Exception {
        ProfileFragment2 profile = openLoggedInProfile();
        View page = profile.getView();
        page.findViewById(R.id.order_list_tab).performClick();
        // The orders tab hides the profile rows at once; the latest order fills in only when the
        // server answers.
        assertEquals(View.GONE, page.findViewById(R.id.profile_rows).getVisibility());
        AppTestSupport.waitFor(() -> page.findViewById(R.id.track_order).getVisibility() == View.VISIBLE);
        // The order text stacks the order name over the same summary line as the orders screen.
        assertEquals("#1001\n2026-11-02 · 73.00 USD · FULFILLED", text(page, R.id.order_text));

        page.findViewById(R.id.track_order).performClick();
        Intent tracking = shadowOf(profile.getActivity()).getNextStartedActivity();
        // The tracking tap opens a container activity whose feature JSON carries the container id
        // and the status page URL checked below.
        org.json.JSONObject feature = new org.json.JSONObject(tracking.getStringExtra("feature_details"));
        assertEquals("4", feature.getString("container_id"));
        assertEquals(AppTestSupport.serverUrl() + "orders/o1001/status", feature.getJSONObject("elements_json").getString("webview_url"));

        // "View more" leaves the tab for the full orders screen.
        page.findViewById(R.id.order_view_more).performClick();
        assertEquals(TrackOrderActivity.class.getName(), shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailsTabShowsTheCustomerAndEditsTheFirstAddress() throws Exception {
        ProfileFragment2 profile = openLoggedInProfile();
        View page = profile.getView();
        page.findViewById(R.id.details_tab).performClick();
        AppTestSupport.waitFor(() -> text(page, R.id.details_text).contains("1 Main St"));
        // The details text is name, email and phone on separate lines, then a blank line and the
        // first address.
        assertEquals("Ann Lee\nann@example.com\n+15550100\n\n1 Main St, Springfield, United States", text(page, R.id.details_text));
        page.findViewById(R.id.edit_address).performClick();
        // Idling the main looper commits the dialog fragment's transaction so that it appears in
        // the fragment manager.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.normevo.store545.listeners.AddAddressDialog dialog = null;
        // Scans the activity's fragments for the address dialog. If none is found, dialog stays
        // null and the next assertion fails with a NullPointerException.
        for (Fragment shown : profile.getActivity().getSupportFragmentManager().getFragments()) {
            if (shown instanceof com.normevo.store545.listeners.AddAddressDialog) dialog = (com.normevo.store545.listeners.AddAddressDialog) shown;
        }
        // The dialog is opened in edit mode, with the first saved address passed as a parcelable.
        assertEquals("Edit", dialog.getArguments().getString("TAG"));
        assertEquals("1 Main St", ((plobalapps.android.baselib.model.AddressModel) dialog.getArguments().getParcelable("address_model")).getAddress1());
    }

    @Test
    public void theProfileSwitchTurnsTheNotificationsSettingOn() throws Exception {
        ProfileFragment2 profile = openProfile();
        android.widget.CompoundButton toggle = profile.getView().findViewById(R.id.profile_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The tap must store the setting in the session helper, not only flip the switch.
        assertTrue(plobalapps.android.baselib.core.SessionHelper.getInstance(profile.getActivity()).settingsSwitchState(false, false));
    }

    @Test
    public void theWishListRowsOpenTheProductAndAddItToTheCart() throws Exception {
        ProfileFragment2 profile = openProfileWishing("p1");
        LinearLayout rows = profile.getView().findViewById(R.id.wish_list_rows);
        // Each wish list row shows stock text, opens the product when tapped, and has its own
        // add-to-cart button.
        assertEquals("In stock", text(rows.getChildAt(0), R.id.profile_product_stock));
        rows.getChildAt(0).performClick();
        assertEquals(com.normevo.store545.activities.ProductDetailsActivity.class.getName(),
                shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());

        rows.getChildAt(0).findViewById(R.id.profile_product_add_to_cart).performClick();
        // Add-to-cart opens a confirm dialog that holds the product's options.
        com.normevo.store545.listeners.ConfirmDialog dialog = (com.normevo.store545.listeners.ConfirmDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.dialog_add_to_cart).getParent()).findViewWithTag("M").performClick();
        dialog.findViewById(R.id.dialog_add_to_cart).performClick();
        // The cart count was reset to 0 when the profile opened, so 1 means exactly this add went
        // through.
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);

        // The wish list title opens the full list in a container activity, built here from the
        // recorded intent.
        profile.getView().findViewById(R.id.wish_list_title).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        MainActivityContainer page = Robolectric.buildActivity(MainActivityContainer.class, opened).setup().get();
        RecyclerView listed = page.findViewById(R.id.wish_list_items);
        AppTestSupport.waitFor(() -> listed.getChildCount() == 1);
    }

    @Test
    public void aWishListProductWithoutOptionsIsAddedFromItsDialog() throws Exception {
        // This product has no options, so its dialog is confirmed directly without picking one.
        LinearLayout rows = openProfileWishing("p6").getView().findViewById(R.id.wish_list_rows);
        rows.getChildAt(0).findViewById(R.id.profile_product_add_to_cart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_to_cart).performClick();
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);
    }

    /** Puts the product on the customer's wish list and opens the profile, with the cart count at 0, once its row shows. */
    private ProfileFragment2 openProfileWishing(String productId) throws Exception {
        // Puts the product on the wish list of customer c1001 through the server's API, which must
        // answer 200 before the profile loads.
        assertEquals(200, CardPaymentTest.post("wishlist", "{\"customer_id\": \"c1001\", \"product_id\": \"" + productId + "\"}"));
        // The cart count is static; zeroing it lets callers wait for exactly 1 after their add.
        AppConfig.cartCount = 0;
        ProfileFragment2 profile = openProfile();
        // The wish list loads after the profile appears; one row is the product just posted.
        AppTestSupport.waitFor(() -> ((LinearLayout) profile.getView().findViewById(R.id.wish_list_rows)).getChildCount() == 1);
        return profile;
    }

    @Test
    public void theProfileSearchListsProductsThatOpen() throws Exception {
        ProfileFragment2 profile = openProfile();
        ((EditText) profile.getView().findViewById(R.id.profile_search_input)).setText("shirt");
        profile.getView().findViewById(R.id.profile_search_button).performClick();
        LinearLayout results = profile.getView().findViewById(R.id.profile_search_results);
        // Results arrive from the server; the first must match the query case-insensitively.
        AppTestSupport.waitFor(() -> results.getChildCount() > 0);
        assertTrue(text(results.getChildAt(0), R.id.profile_product_title).toLowerCase().contains("shirt"));
        results.getChildAt(0).performClick();
        assertEquals(com.normevo.store545.activities.ProductDetailsActivity.class.getName(),
                shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLogoutLinkAsksFirstAndLogsOut() throws Exception {
        ProfileFragment2 profile = openLoggedInProfile();
        View page = profile.getView();
        // The logout link asks for confirmation in an alert before logging out.
        page.findViewById(R.id.logout_link).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the logout completes, the page swaps to its logged-out view.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.logged_out_view).getVisibility() == View.VISIBLE);
        assertFalse(Utility.getInstance(profile.getActivity()).IsUserLoggedIn());
    }

    @Test
    public void theLoggedOutViewLogsInAndStartsShopping() throws Exception {
        SDKUtility.getInstance(menu.get()).setCustomer(null);
        ProfileFragment2 profile = openProfile();
        View page = profile.getView();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.logged_out_view).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.profile_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.start_shopping).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Start shopping replaces the profile in the menu's content area with the home fragment
        // once the looper runs.
        Fragment shown = container.get().getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        assertTrue(String.valueOf(shown), shown instanceof com.normevo.store545.listeners.HomeFragment);
    }

    @Test
    public void theProfileShowsAFailedLoadAndRetriesIt() throws Exception {
        ProfileFragment2 profile = openLoggedInProfile();
        View page = profile.getView();
        String server = AppTestSupport.serverUrl();
        // Points the app at a free local port with nothing listening, so the details load fails
        // and the error view shows. The real server is restored before retrying.
        AppTestSupport.useServer("http://localhost:" + AppTestSupport.freePort() + "/");
        page.findViewById(R.id.details_tab).performClick();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.profile_error).getVisibility() == View.VISIBLE);
        AppTestSupport.useServer(server);
        page.findViewById(R.id.profile_retry).performClick();
        // The retry reloads from the restored server and hides the error view when the load
        // succeeds.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.profile_error).getVisibility() == View.GONE);
    }

    @Test
    public void theFavouritesRowOpensTheFavourites() throws Exception {
        ProfileFragment2 profile = openProfile();
        profile.getView().findViewById(R.id.favourites).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        // The favourites row opens a container activity with its own container id in the feature
        // JSON.
        assertEquals("6", new org.json.JSONObject(opened.getStringExtra("feature_details")).getString("container_id"));
    }

    /** The profile's orders row, and the orders screen that it opens. */
    private TrackOrderActivity openOrders() throws Exception {
        ProfileFragment2 profile = openProfile();
        // The orders row stays disabled until the service confirms a logged-in customer, so
        // tapping earlier would do nothing.
        AppTestSupport.waitFor(() -> profile.getView().findViewById(R.id.orders).isEnabled());
        profile.getView().findViewById(R.id.orders).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), opened.getComponent().getClassName());
        // The orders screen is built from the recorded intent, so its extras are the ones the
        // profile passed.
        return Robolectric.buildActivity(TrackOrderActivity.class, opened).setup().get();
    }

    /** The profile's edit link, and the edit form that it opens in the container. */
    private View openEditProfile() throws Exception {
        ProfileFragment2 profile = openProfile();
        AppTestSupport.waitFor(() -> profile.getView().findViewById(R.id.logged_in_section).getVisibility() == View.VISIBLE);
        // first_link starts a container activity that hosts the edit form fragment.
        profile.getView().findViewById(R.id.first_link).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, opened).setup().get();
        // The form must be the fragment in the container's R.id.container area; its view is
        // returned for filling in.
        Fragment shown = container.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ProfileFragment3);
        return shown.getView();
    }

    /** The profile once the service has said that the customer is logged in. */
    private ProfileFragment2 openLoggedInProfile() throws Exception {
        ProfileFragment2 profile = openProfile();
        // The logged-in section shows only once the service has answered, so tabs and links inside
        // it are ready after this wait.
        AppTestSupport.waitFor(() -> profile.getView().findViewById(R.id.logged_in_section).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Taps "My Profile" in the drawer: the menu shows the profile in its content area. */
    private ProfileFragment2 openProfile() throws Exception {
        RecyclerView features = menu.get().findViewById(R.id.menu_recycler_view);
        // Drawer rows may fill in after the menu starts, so the wait is for the row's text to
        // appear.
        AppTestSupport.waitFor(() -> row(features, "My Profile") != null);
        row(features, "My Profile").performClick();
        // Runs the pending fragment transaction so that the content area holds the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        container = menu;
        // The profile is the fragment in the menu's content area; the assertion message names
        // whatever is there instead.
        Fragment shown = container.get().getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        assertTrue(String.valueOf(shown), shown instanceof ProfileFragment2);
        return (ProfileFragment2) shown;
    }

    /**
     * Returns the first direct child that is a TextView with exactly this text, or null. Nested
     * views and other view types are skipped, so rows must be bare TextViews.
     */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if it is absent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
