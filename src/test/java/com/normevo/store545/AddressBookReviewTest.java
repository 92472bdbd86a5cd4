/*
 * Tests the address book, its editor and the order review against a local server whose checkout
 * type sends place order to the address book. Each test starts with a logged-in customer who has
 * two of one product in the cart. The flow is cart, then place order starting the book for a
 * result, then add or edit through the editor, then choose an address, then review, then payment.
 * Robolectric only records started activities, so helpers build each next activity from its intent
 * and hand results back by hand. Static singletons hold the customer, the saved and selected
 * addresses and the cart token, so they are reset before and after each test.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normevo.store545.activities.EditAddressActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.MyAddressesActivity;
import com.normevo.store545.activities.OrderConfirmationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The address book (MyAddressesActivity, EditAddressActivity) and the order review
 * (OrderConfirmationActivity) of a customer who logged in from the menu, with a line in the cart.
 * The store's "checkout_type" is "address_book": the cart's place order opens the book for the
 * customer who logged in (after its login for one who hadn't: CartTest).
 */
public class AddressBookReviewTest extends AppTestCase {

    /**
     * Clears first in case an earlier test failed before its own cleanup, then logs in and adds
     * two units of one variant.
     */
    @Before
    public void startLoggedInWithACart() throws Exception {
        clearState();
        AppTestSupport.useServer(AppTestSupport.startServer(CartTest.checkoutForm("address_book")));
        AccountLoginTest.logIn();
        // Two units of variant p6-v1 become the review's single line, "2 x Canvas Tote (Default)".
        CartTest.addToCart("p6-v1", 2);
    }

    /**
     * Also runs as the first step of setup. ApiManager keeps pending saved and edited addresses
     * and a list of saved ones, which must be emptied between tests.
     */
    @After
    public void clearState() {
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).saveAddress(null);
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).editAddress(null);
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).getSavedAddresses().clear();
        AppConfig.fragmentStack.clear();
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
    }

    @Test
    public void addSavesANewAddressForTheCustomer() throws Exception {
        MyAddressesActivity book = openBook();
        // Values fill the editor's inputs in form order: first and last name, a blank, address
        // line, a blank, city, province, country, zip and phone.
        EditAddressActivity editor = newAddress(book, "Bob", "Ray", "", "9 Elm Rd", "", "Dayton", "OH", "United States", "45402", "+15550199");
        save(editor, book);
        // The book already holds one address, so two rows means the new one was appended.
        AppTestSupport.waitFor(() -> list(book).getChildCount() == 2);
        // The row orders its address as address line, city, province, zip, country, so "9 Elm Rd",
        // "Dayton", "OH", "45402", "United States" read "9 Elm Rd, Dayton, OH, 45402, United
        // States".
        assertEquals(Arrays.asList("Bob Ray", "9 Elm Rd, Dayton, OH, 45402, United States", "+15550199", "Edit", "Remove"),
                BrowseTest.texts(list(book).getChildAt(1)));
    }

    @Test
    public void editChangesTheSavedAddress() throws Exception {
        MyAddressesActivity book = openBook();
        list(book).getChildAt(0).findViewById(R.id.layout_edit).performClick();
        EditAddressActivity editor = openEditor(book);
        // Input 3 is the address line, pre-filled from the saved address being edited.
        assertEquals("1 Main St", AccountLoginTest.input(editor, 3).getText().toString());
        AccountLoginTest.input(editor, 3).setText("2 Oak Ave");
        save(editor, book);
        AppTestSupport.waitFor(() -> BrowseTest.texts(list(book)).contains("2 Oak Ave, Springfield, IL, 62701, United States"));
        // An edit replaces the address in place, so the count stays at one.
        assertEquals(1, list(book).getChildCount());
    }

    @Test
    public void deleteAsksThenRemovesTheAddress() throws Exception {
        MyAddressesActivity book = openBook();
        list(book).getChildAt(0).findViewById(R.id.layout_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the only address shows the empty message instead of rows.
        AppTestSupport.waitFor(() -> book.findViewById(R.id.address_empty_text_message).getVisibility() == View.VISIBLE);
        assertEquals(0, list(book).getChildCount());
        book.findViewById(R.id.continue_button).performClick();
        // With no address left, continue is refused with an alert instead of opening the review.
        assertEquals("Please add an address first.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void chooseShipsTheCheckoutToTheAddressAndOpensTheReview() throws Exception {
        OrderConfirmationActivity review = openReview(openBook());
        assertEquals("Ann Lee\n1 Main St, Springfield, IL, 62701, United States", text(review, R.id.review_address_text));
        assertEquals("2 x Canvas Tote (Default)", text(review, R.id.review_lines_text));
        // Choosing the address both stores it as the selected address and passes it to the review
        // as the "add" extra.
        assertEquals("a1", ApiManager.getInstance(review).getSelectedAddress().getId());
        assertEquals("a1", ((AddressModel) review.getIntent().getSerializableExtra("add")).getId());
    }

    @Test
    public void continueHandsTheCheckoutToThePaymentPage() throws Exception {
        OrderConfirmationActivity review = openReview(openBook());
        review.findViewById(R.id.continue_payment_button).performClick();
        AppTestSupport.waitFor(() -> shadowOf(review).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(MainActivityContainer.class.getName(), payment.intent.getComponent().getClassName());
        // The payment page is started for a result with request code 301 and loads the server's
        // checkout URL for the current cart token.
        assertEquals(301, payment.requestCode);
        JSONObject details = new JSONObject(payment.intent.getStringExtra("feature_details"));
        assertEquals("4", details.getString("container_id"));
        assertEquals(AppTestSupport.serverUrl() + "cart/" + AppConfig.cartToken + "/checkout",
                details.getJSONObject("elements_json").getString("url"));
    }

    @Test
    public void changeAddressOpensTheAddressBookInsteadOfTheReview() throws Exception {
        OrderConfirmationActivity review = openReview(openBook());
        review.findViewById(R.id.change_address_button).performClick();
        Intent book = shadowOf(review).getNextStartedActivity();
        assertEquals(MyAddressesActivity.class.getName(), book.getComponent().getClassName());
        // The default of true means a missing extra would also fail this check.
        assertFalse(book.getBooleanExtra("is_from_buy_now", true));
        // The review finishes when it hands back to the book, so the two do not stack.
        assertTrue(review.isFinishing());
    }

    @Test
    public void editAddressChangesTheReviewedAddress() throws Exception {
        ActivityController<OrderConfirmationActivity> controller = Robolectric.buildActivity(OrderConfirmationActivity.class,
                reviewIntent(openBook())).setup();
        OrderConfirmationActivity review = controller.get();
        review.findViewById(R.id.edit_address_button).performClick();
        Intent opened = shadowOf(review).getNextStartedActivity();
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, opened).setup().get();
        // The form has ten inputs; waiting for all of them means it has loaded the address.
        AppTestSupport.waitFor(() -> form(editor).getChildCount() == 10);
        assertEquals("Springfield", AccountLoginTest.input(editor, 5).getText().toString());
        AccountLoginTest.input(editor, 5).setText("Peoria");
        editor.findViewById(R.id.save_address_button).performClick();
        AppTestSupport.waitFor(editor::isFinishing);
        // Pausing and resuming the review makes it read the edited address again; input 5 was the
        // city, now Peoria.
        controller.pause().resume();
        assertEquals("Ann Lee\n1 Main St, Peoria, IL, 62701, United States", text(review, R.id.review_address_text));
    }

    @Test
    public void aGuestsAddressIsKeptUnderTheEmailAndChosenAsAGuestCheckout() throws Exception {
        // With no customer, the book works from the guest email extra and keeps the address under
        // it.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressesActivity.class)
                .putExtra("guest_email", "gina@example.com").putExtra("is_guest_login", true);
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> book.findViewById(R.id.address_empty_text_message).getVisibility() == View.VISIBLE);
        EditAddressActivity editor = newAddress(book, "Gina", "Fox", "", "5 Bay St", "", "Tampa", "FL", "United States", "33602", "+15550123");
        save(editor, book);
        AppTestSupport.waitFor(() -> list(book).getChildCount() == 1);
        // Drops the editor's recorded start, so that reviewIntent's wait sees only the review the
        // book starts next.
        shadowOf(book).clearNextStartedActivities();
        Intent review = reviewIntent(book, "Gina Fox");
        assertEquals("5 Bay St", ((AddressModel) review.getSerializableExtra("add")).getAddress1());
    }

    @Test
    public void theEditorsListFillsTheFormFromASavedAddress() throws Exception {
        EditAddressActivity editor = newAddress(openBook());
        editor.findViewById(R.id.address_list_button).performClick();
        // The editor's saved-address button lists each address as one formatted line in an alert's
        // list view.
        ListView saved = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("1 Main St, Springfield, IL, 62701, United States", saved.getAdapter().getItem(0));
        // Choosing an item fills the form: input 5 is the city and input 9 the phone.
        saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
        assertEquals("Springfield", AccountLoginTest.input(editor, 5).getText().toString());
        assertEquals("+15550100", AccountLoginTest.input(editor, 9).getText().toString());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedAndTheEditorStays() throws Exception {
        MyAddressesActivity book = openBook();
        // The sixth value, the city, is empty, so saving must name that field and leave the editor
        // open.
        EditAddressActivity editor = newAddress(book, "Bob", "Ray", "", "9 Elm Rd", "", "", "OH", "United States", "45402", "+15550199");
        editor.findViewById(R.id.save_address_button).performClick();
        AppTestSupport.waitFor(() -> "Please fill in: City".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anEmptyCartRefusesTheAddressAndTheBookEndsAsAFailedCheckout() throws Exception {
        MyAddressesActivity book = openBook();
        // A token the server does not know makes it answer that the cart is empty.
        AppConfig.cartToken = "no-such-cart";
        book.findViewById(R.id.continue_button).performClick();
        AlertDialog failure = shownAlert();
        assertEquals("The cart is empty.", shadowOf(failure).getMessage().toString());
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal on the main looper so that the book finishes with its failure result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isFinishing());
        assertTrue(shadowOf(book).getResultIntent().getBooleanExtra("checkout_failure", false));
    }

    @Test
    public void anExpiredSessionLogsOutAndEndsTheBook() throws Exception {
        // A token the server refuses makes the book's first load fail; the book is built without
        // an intent.
        SDKUtility.getCustomer().customerAccessToken.accessToken = "expired";
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class).setup().get();
        AlertDialog expired = shownAlert();
        assertEquals("Your session has expired. Please log in again.", shadowOf(expired).getMessage().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isFinishing());
        // The book ends with an access_denied result, and the logout that clears the customer
        // completes asynchronously.
        assertTrue(shadowOf(book).getResultIntent().getBooleanExtra("access_denied", false));
        AppTestSupport.waitFor(() -> SDKUtility.getCustomer() == null);
    }

    /** The cart's place order: the address book it starts for its result. */
    private static MyAddressesActivity openBook() throws Exception {
        // Place order in the cart starts the book for a result instead of a plain start.
        MainMenuTypeThree cart = CartTest.placeOrder();
        ShadowActivity.IntentForResult opened = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(MyAddressesActivity.class.getName(), opened.intent.getComponent().getClassName());
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, opened.intent).setup().get();
        // Drops what the book recorded while starting, so callers see only the activities their
        // own taps start.
        shadowOf(book).clearNextStartedActivities();
        // The customer has one saved address, so one row means the book has loaded.
        AppTestSupport.waitFor(() -> list(book).getChildCount() == 1);
        return book;
    }

    /** The editor that the book asked for (307), once its form has loaded. */
    private static EditAddressActivity openEditor(MyAddressesActivity book) throws Exception {
        ShadowActivity.IntentForResult opened = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(EditAddressActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(307, opened.requestCode);
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, opened.intent).setup().get();
        // Ten inputs mean the form has loaded; newAddress and the edit tests index into them.
        AppTestSupport.waitFor(() -> form(editor).getChildCount() == 10);
        return editor;
    }

    /** The editor that the book's add button opens, its form filled with these values. */
    private static EditAddressActivity newAddress(MyAddressesActivity book, String... values) throws Exception {
        book.findViewById(R.id.add_address_button).performClick();
        EditAddressActivity editor = openEditor(book);
        // fillForm sets the values on the inputs in order.
        AccountLoginTest.fillForm(editor, values);
        return editor;
    }

    /** Saves the form and hands the editor's result back to the book. */
    private static void save(EditAddressActivity editor, MyAddressesActivity book) throws Exception {
        editor.findViewById(R.id.save_address_button).performClick();
        // The editor finishes only after the server accepts the address, with RESULT_OK as its
        // result.
        AppTestSupport.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not pass results between activities, so the book is handed an OK result
        // for the intent that started the editor.
        shadowOf(book).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
    }

    private static OrderConfirmationActivity openReview(MyAddressesActivity book) throws Exception {
        OrderConfirmationActivity review = Robolectric.buildActivity(OrderConfirmationActivity.class, reviewIntent(book)).setup().get();
        // Clears the starts recorded while building the review, so each test reads only the next
        // one.
        shadowOf(review).clearNextStartedActivities();
        return review;
    }

    /** Confirms the first address (request 43): the review that the book then opens. */
    private static Intent reviewIntent(MyAddressesActivity book) throws Exception {
        return reviewIntent(book, "Ann Lee");
    }

    private static Intent reviewIntent(MyAddressesActivity book, String name) throws Exception {
        // Selects the row whose text matches the name, then continues. The review is started only
        // after the server accepts the address for the checkout, hence the wait.
        BrowseTest.row(list(book), name).performClick();
        book.findViewById(R.id.continue_button).performClick();
        AppTestSupport.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent opened = shadowOf(book).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), opened.getComponent().getClassName());
        // The book finishes as it opens the review.
        assertTrue(book.isFinishing());
        return opened;
    }

    /** The message dialog shown last, once the server's answer has shown it. */
    private static AlertDialog shownAlert() throws Exception {
        // ProgressDialog is also an AlertDialog, so it is excluded; the wait ends only when a
        // message alert is showing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ViewGroup list(MyAddressesActivity book) {
        return book.findViewById(R.id.addresses_list);
    }

    private static ViewGroup form(EditAddressActivity editor) {
        return editor.findViewById(R.id.form_layout);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
