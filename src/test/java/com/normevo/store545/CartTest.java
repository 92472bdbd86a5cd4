/*
 * Tests the cart page: its lines, quantities, coupon and gift cards, edit and select-all modes,
 * and place order's hand-over through login, the address book or the web checkout. Every test
 * starts a test server after resetting the static cart and customer state in AppConfig and
 * SDKUtility, and the other cart test classes share that reset through startServer. Lines are
 * added by sending the app's cart message straight to AppDetailsHelper, and each add waits until
 * AppConfig.cartCount reaches the expected total quantity. openCart then shows the menu's "Cart"
 * row. Prices are $15.00 a tote and $89.00 a pair of boots, so two totes and one pair come to
 * $119.00.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.normevo.store545.activities.GuestLoginActivity;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.MyAddressesActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.listeners.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.utils.AppConfig;

/** The cart page, reached from the drawer menu's "Cart" (on a screen tall enough for its two lines under the menu's bars). */
@Config(qualifiers = "h640dp")
public class CartTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // A null data file starts the server with its default data.
        startServer(null);
    }

    /** A new device cart on a stand-in server with this data file. */
    public static void startServer(String dataFile) throws Exception {
        // Clearing the customer and every static cart field stops one test's login, cart token,
        // count or gift cards from leaking into the next test.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
        AppConfig.fragmentStack.clear();
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
        AppConfig.appliedGiftCards.clear();
        // The new server becomes the one that later requests, and serverUrl, use.
        AppTestSupport.useServer(AppTestSupport.startServer(dataFile));
    }

    @Test
    public void theCartFromTheMenuShowsItsLinesAndSubtotalAndAnEmptyCartShopsOn() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        // Each line shows seven texts: name, variant, line total, wish list, minus, quantity and
        // plus; two lines give 14.
        assertEquals(Arrays.asList("Canvas Tote", "Default", "$30.00", "Move to wish list", "-", "2", "+",
                "Leather Boots", "41", "$89.00", "Move to wish list", "-", "1", "+"),
                BrowseTest.texts(lines));
        assertEquals("Subtotal: $119.00", BrowseTest.texts(cart.findViewById(R.id.cart_subtotal)).get(0));
        // The toolbar's Edit (ToggleTextClickListener) shows each line's Remove.
        TextView edit = cart.findViewById(R.id.cart_edit_mode);
        edit.performClick();
        // The Edit toggle's label becomes "Done" while edit mode is on.
        assertEquals("Done", edit.getText().toString());
        AppTestSupport.waitFor(() -> lines.getChildAt(1).findViewById(R.id.cart_line_remove).isShown());

        // With no cart token the next cart page has no cart to load, so it shows the empty layout.
        AppConfig.cartToken = null;
        MainMenuTypeThree empty = openCart();
        View emptyPage = empty.findViewById(R.id.cart_empty_layout);
        AppTestSupport.waitFor(() -> emptyPage.getVisibility() == View.VISIBLE);
        // Shop now: the menu shows its home page.
        empty.findViewById(R.id.cart_shop_now).performClick();
        // Runs the fragment change that Shop now queued, so the check sees the new content
        // fragment.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof HomeFragment);
        // Shop now changes the menu's content fragment without closing the activity.
        assertFalse(empty.isFinishing());
    }

    @Test
    public void quantitiesFollowPlusTheDialogAndMinusMinusAtOneRemovesALineALineMovesToTheWishListOrOpensItsProduct() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // Tapping a line opens its product page, passing the variant id as the "ID" extra.
        Intent product = BrowseTest.tapAndGetIntent(cart, lines.getChildAt(0));
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p6-v1", product.getStringExtra("ID"));

        lines.getChildAt(0).findViewById(R.id.cart_line_plus).performClick();
        // Plus makes three totes: 3 × $15.00 = $45.00, plus $89.00 = $134.00.
        AppTestSupport.waitFor(() -> "Subtotal: $134.00".contentEquals(subtotal.getText()));
        assertEquals(Arrays.asList("Canvas Tote", "Default", "$45.00", "Move to wish list", "-", "3", "+"),
                BrowseTest.texts(lines.getChildAt(0)));

        lines.getChildAt(0).findViewById(R.id.cart_line_quantity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_quantity)).setText("1");
        dialog.findViewById(R.id.continue_text).performClick();
        // One tote at $15.00 plus the boots gives $104.00.
        AppTestSupport.waitFor(() -> "Subtotal: $104.00".contentEquals(subtotal.getText()));

        // Minus on a line whose quantity is 1 removes the line rather than going to 0.
        lines.getChildAt(0).findViewById(R.id.cart_line_minus).performClick();
        AppTestSupport.waitFor(() -> "Subtotal: $89.00".contentEquals(subtotal.getText()));
        assertEquals("Leather Boots", BrowseTest.texts(lines).get(0));
        // The count is the total quantity, and now only the boots remain.
        assertEquals(1, AppConfig.cartCount);

        lines.getChildAt(0).findViewById(R.id.cart_line_wish_list).performClick();
        AppTestSupport.waitFor(() -> "Added to your wish list".equals(ShadowToast.getTextOfLatestToast()));
        // The line leaves the cart after the wish list has it: the cart's reply comes after the toast.
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aQuantityTypedInALineAndDoneSetsItZeroRemovesTheLineAndNoneAsksForOne() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        typeQuantity(lines.getChildAt(1), "");
        // An empty quantity is refused with a toast.
        assertEquals("Please enter a quantity.", ShadowToast.getTextOfLatestToast());
        typeQuantity(lines.getChildAt(1), "3");
        // Three pairs of boots: 3 × $89.00 = $267.00, plus $30.00 for the totes gives $297.00.
        AppTestSupport.waitFor(() -> "Subtotal: $297.00".contentEquals(subtotal.getText()));
        assertEquals("$267.00", BrowseTest.texts(lines.getChildAt(1)).get(2));

        // A quantity of 0 removes the tote line, leaving $267.00.
        typeQuantity(lines.getChildAt(0), "0");
        AppTestSupport.waitFor(() -> "Subtotal: $267.00".contentEquals(subtotal.getText()));
        assertEquals(Arrays.asList("Leather Boots", "41", "$267.00", "Move to wish list", "-", "3", "+"), BrowseTest.texts(lines));
    }

    @Test
    public void aQuantityTooLongForANumberKeepsTheLineAsItWas() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // Eleven digits, past the int maximum of 2147483647.
        typeQuantity(lines.getChildAt(1), "99999999999");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Subtotal, line total and count all stay at their starting values: $119.00, $89.00 and 3.
        assertEquals("Subtotal: $119.00", subtotal.getText().toString());
        assertEquals("$89.00", BrowseTest.texts(lines.getChildAt(1)).get(2));
        assertEquals(3, AppConfig.cartCount);
    }

    /** Types the quantity in the line's field and presses the keyboard's done action. */
    private static void typeQuantity(View line, String quantity) {
        EditText field = line.findViewById(R.id.cart_line_quantity);
        // Makes the line's field the activity's current focus, as a user typing in it would,
        // before the done action.
        Shadows.shadowOf((Activity) line.getContext()).setCurrentFocus(field);
        field.setText(quantity);
        // The keyboard's done action on the field is what submits the quantity.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aCouponCodeDiscountsTheTotalsUntilRemovedAndABadCodeShowsTheErrorUnderTheField() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        TextInputLayout field = applyCode(cart, R.id.cart_coupon, "NOPE");
        // A bad code's error arrives asynchronously, so the test waits for it under the field.
        AppTestSupport.waitFor(() -> field.getError() != null);
        assertEquals("This coupon could not be applied.", field.getError().toString());

        applyCode(cart, R.id.cart_coupon, "save10");
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // The code is shown in upper case; 10% of $119.00 is $11.90, which leaves $107.10.
        AppTestSupport.waitFor(() -> "Subtotal: $119.00, total: $107.10".contentEquals(subtotal.getText()));
        TextView discount = cart.findViewById(R.id.cart_discount);
        assertEquals("Discount (SAVE10): -$11.90", discount.getText().toString());

        discount.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> "Subtotal: $119.00".contentEquals(subtotal.getText()));
        assertEquals(View.GONE, discount.getVisibility());
    }

    @Test
    public void aGiftCardPaysTowardsTheTotalABadOrRepeatedOneShowsTheErrorUnderTheField() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        TextInputLayout field = applyCode(cart, R.id.cart_gift_card, "NOPE");
        AppTestSupport.waitFor(() -> field.getError() != null);
        assertEquals("This gift card could not be applied.", field.getError().toString());

        applyCode(cart, R.id.cart_gift_card, "gift25");
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        // $119.00 minus the $25.00 card gives $94.00.
        AppTestSupport.waitFor(() -> "Subtotal: $119.00, total: $94.00".contentEquals(subtotal.getText()));
        assertEquals("Gift cards (GIFT25): -$25.00", ((TextView) cart.findViewById(R.id.cart_gift_cards)).getText().toString());
        // Applying the same card again sets the field's error, read right after the tap without
        // waiting.
        assertEquals("This gift card is already applied.",
                applyCode(cart, R.id.cart_gift_card, "GIFT25").getError().toString());
    }

    @Test
    public void aLineShowsItsImageAndItsOptionsEditItsQuantityOrRemoveIt() throws Exception {
        MainMenuTypeThree cart = openCartWithTwoLines();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        View line = lines.getChildAt(0);
        // Picasso hands its results over in batches 200 ms apart (the clock only moves when told).
        AppTestSupport.waitFor(() -> {
            // Each poll moves the looper's clock forward 250 ms, so batches 200 ms apart can be
            // delivered.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return line.findViewById(R.id.cart_line_image_progress).getVisibility() == View.GONE;
        });
        assertTrue(((ImageView) line.findViewById(R.id.cart_line_image)).getDrawable() != null);

        line.findViewById(R.id.cart_line_options).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog quantity = ShadowDialog.getLatestDialog();
        assertEquals("2", ((EditText) quantity.findViewById(R.id.enter_quantity)).getText().toString());
        ((EditText) quantity.findViewById(R.id.enter_quantity)).setText("4");
        quantity.findViewById(R.id.continue_text).performClick();
        // Four totes at $60.00 plus $89.00 gives $149.00.
        AppTestSupport.waitFor(() -> "Subtotal: $149.00".contentEquals(subtotal.getText()));

        lines.getChildAt(0).findViewById(R.id.cart_line_options).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> "Subtotal: $89.00".contentEquals(subtotal.getText()));
        assertEquals("Leather Boots", BrowseTest.texts(lines).get(0));
    }

    /** Opens the code sheet with the opener, sends the code and returns the sheet's field. */
    @Test
    public void placeOrderLogsInOpensTheAddressBookAndItsFailedCheckoutReloadsTheCart() throws Exception {
        addToCart("p6-v1", 1);
        MainMenuTypeThree cart = placeOrder();
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The login is started for a result and marked as coming from place order.
        assertTrue(toLogin.intent.getBooleanExtra("isFromPlaceOrder", false));
        ShadowActivity.IntentForResult toBook = logIn(cart, toLogin);
        assertEquals(MyAddressesActivity.class.getName(), toBook.intent.getComponent().getClassName());
        // A logged-in customer's address book is opened with is_guest_login false; the default
        // true makes a missing extra fail the check.
        assertFalse(toBook.intent.getBooleanExtra("is_guest_login", true));
        MyAddressesActivity book = Robolectric.buildActivity(MyAddressesActivity.class, toBook.intent).setup().get();
        AppTestSupport.waitFor(() -> ((RecyclerView) book.findViewById(R.id.addresses_list)).getChildCount() == 1);
        // Meanwhile the line leaves the cart (as from another screen): the checkout's address is refused.
        changeCart("delete", "p6-v1", 1, 0);
        book.findViewById(R.id.continue_button).performClick();
        // ProgressDialog extends android.app.AlertDialog, so it is excluded; otherwise the loading
        // dialog would satisfy the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isFinishing());
        // Hands the address book's result back to the cart, which reloads and finds itself empty.
        Shadows.shadowOf(cart).receiveResult(toBook.intent, Shadows.shadowOf(book).getResultCode(), Shadows.shadowOf(book).getResultIntent());
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_empty_layout).isShown());
    }

    /** A logged-in customer's order goes to the web checkout page; paid there, the cart it returns to is empty. */
    @Test
    public void aCheckoutPaidOnTheWebPageReturnsToAnEmptyCart() throws Exception {
        AccountLoginTest.logIn();
        addToCart("p6-v1", 1);
        MainMenuTypeThree cart = placeOrder();
        // With a customer logged in, place order starts the web checkout for a result.
        AppTestSupport.waitFor(() -> Shadows.shadowOf(cart).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult checkout = Shadows.shadowOf(cart).getNextStartedActivityForResult();
        MainActivityContainer page = Robolectric.buildActivity(MainActivityContainer.class, checkout.intent).setup().get();
        // The page's "Pay now" link, as the web engine follows it: the thank-you page.
        URL thankYou = new URL(new URL(Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()), "thank_you");
        try (InputStream in = thankYou.openStream()) {
            // The Scanner "\\A" idiom reads the whole page as one string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Thank you! Order #1001"));
        }
        page.onBackPressed();
        // Back from the paid checkout returns its result to the cart, which then shows as empty.
        Shadows.shadowOf(cart).receiveResult(checkout.intent, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_empty_layout).isShown());
    }

    private static TextInputLayout applyCode(MainMenuTypeThree cart, int opener, String code) {
        // The coupon and gift card openers open sheets that share the same input, apply and layout
        // ids.
        cart.findViewById(opener).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.cart_coupon_input)).setText(code);
        sheet.findViewById(R.id.cart_coupon_apply).performClick();
        return sheet.findViewById(R.id.cart_coupon_layout);
    }

    /** Two Canvas Totes and one Leather Boots (41) in the cart, and the cart page opened on them. */
    @Test
    public void theProductPagesCartSelectsAllLinesInEditModeOneLineRemovesAndRemoveAllEmptiesIt() throws Exception {
        // Two totes and one pair of boots: a count of 3 and $119.00.
        addToCart("p6-v1", 2);
        addToCart("p5-v2", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        ProductModel product = new ProductModel();
        product.setProduct_id("p6");
        intent.putExtra("TAG", product);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE);
        // The product page's cart count opens the cart in MainActivityContainer, not in the menu.
        MainActivityContainer cart = BrowseTest.open(page, page.findViewById(R.id.product_cart_count), MainActivityContainer.class);
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        AppTestSupport.waitFor(() -> BrowseTest.texts(lines).size() == 14);

        TextView selectAll = cart.findViewById(R.id.cart_select_all);
        assertEquals("Select all", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals("Done", selectAll.getText().toString());
        // Select all adds a "Remove" to each of the two lines: 14 + 2 = 16 texts.
        AppTestSupport.waitFor(() -> BrowseTest.texts(lines).size() == 16);
        // Child 1 is the boots line; removing it leaves the totes' $30.00.
        lines.getChildAt(1).findViewById(R.id.cart_line_remove).performClick();
        TextView subtotal = cart.findViewById(R.id.cart_subtotal);
        AppTestSupport.waitFor(() -> "Subtotal: $30.00".contentEquals(subtotal.getText()));
        assertEquals(Arrays.asList("Canvas Tote", "Default", "$30.00", "Move to wish list", "-", "2", "+", "Remove"), BrowseTest.texts(lines));

        cart.findViewById(R.id.cart_remove_selected).performClick();
        // Remove selected empties the cart, leaving only the empty layout.
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_empty_layout).getVisibility() == View.VISIBLE);
        selectAll.performClick();
        // Tapping again leaves select mode, and the label returns to "Select all".
        assertEquals("Select all", selectAll.getText().toString());
    }

    private static MainMenuTypeThree openCartWithTwoLines() throws Exception {
        addToCart("p6-v1", 2);
        addToCart("p5-v2", 1);
        MainMenuTypeThree cart = openCart();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        // Both lines are shown once the list holds their 14 texts.
        AppTestSupport.waitFor(() -> BrowseTest.texts(lines).size() == 14);
        return cart;
    }

    /** Puts the variant in the cart through the service hub, as the product screens do. */
    public static void addToCart(String variantId, int quantity) throws Exception {
        // The expected count is the current total plus the added quantity; for example, 0 + 2 and
        // then 2 + 1 = 3.
        changeCart("add", variantId, quantity, AppConfig.cartCount + quantity);
    }

    /** Sends the hub a cart request (9) for the variant's line and waits for the cart's new count. */
    public static void changeCart(String tag, String variantId, int quantity, int count) throws Exception {
        // The cart item carries only the variant id and quantity.
        ShoppingCartItem item = new ShoppingCartItem();
        item.setVariant_id(variantId);
        item.setQuantity(quantity);
        Bundle data = new Bundle();
        data.putString("TAG", tag);
        data.putParcelable("cart_item", item);
        // A null target: the message is handed straight to handleMessage, not sent through a
        // Handler.
        Message message = Message.obtain(null, AppDetailsHelper.CART);
        message.setData(data);
        // The helper is called directly with the application context, so the request runs as it
        // would for a product screen.
        AppDetailsHelper.getInstance().handleMessage(RuntimeEnvironment.getApplication(), message);
        // Completion is known only by the count reaching the given value, so a wrong count makes
        // the wait never succeed.
        AppTestSupport.waitFor(() -> AppConfig.cartCount == count);
    }

    /** A copy of the stand-in's data whose store hands the cart over to this checkout form (init's "checkout_type"). */
    public static String checkoutForm(String form) throws Exception {
        // Inserts checkout_type next to the data file's menu_type "3" entry.
        return AppTestSupport.dataFileWith("\"menu_type\": \"3\",", "\"menu_type\": \"3\", \"checkout_type\": \"" + form + "\",");
    }

    /** The cart page from the menu, its place order confirmed (the hand-over follows). */
    public static MainMenuTypeThree placeOrder() throws Exception {
        MainMenuTypeThree cart = openCart();
        // Waits for the cart content, so place order acts on a loaded cart.
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_content).isShown());
        placeOrder(cart);
        return cart;
    }

    /** The cart page's Place order, found shown on the menu's toolbar beside its title, tapped and confirmed (what it starts comes next). */
    static void placeOrder(MainMenuTypeThree cart) {
        // Runs pending main-looper work first, so no activity it would start is left queued.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Clearing the queue means the next started activity read by the caller comes from this
        // tap.
        Shadows.shadowOf(cart).clearNextStartedActivities();
        assertEquals("Cart", cart.toolbar.getTitle().toString());
        View placeOrder = cart.toolbar.findViewById(R.id.cart_place_order);
        assertTrue(placeOrder != null && placeOrder.isShown());
        placeOrder.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation queued, such as starting the login or checkout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ann logs in on the login screen that place order opened: what the cart then starts for its result. */
    static ShadowActivity.IntentForResult logIn(MainMenuTypeThree cart, ShadowActivity.IntentForResult toLogin) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        AccountLoginTest.type(login, R.id.login_email, "ann@example.com");
        AccountLoginTest.type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes after a successful login; its result is then handed to the
        // cart.
        AppTestSupport.waitFor(login::isFinishing);
        Shadows.shadowOf(cart).receiveResult(toLogin.intent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        // Pops the next activity the cart started for a result, for example the address book or
        // the checkout.
        return Shadows.shadowOf(cart).getNextStartedActivityForResult();
    }

    /**
     * A logged-out customer's place order, checked out as a guest from the login screen: the
     * one-page checkout's screen that the cart, given the login's answer, starts.
     */
    static MainMenuContainerActivity placeOrderAsGuest(String email) throws Exception {
        MainMenuTypeThree cart = placeOrder();
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(cart).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        // The guest checkout button opens the guest form from the login screen for request code
        // 203.
        GuestLoginActivity guest = AccountLoginTest.openForResult(login, R.id.btn_guest_checkout, 203, GuestLoginActivity.class);
        AccountLoginTest.fillForm(guest, email, "Gus", "Tee", "");
        guest.findViewById(R.id.btn_guest_submit).performClick();
        AppTestSupport.waitFor(guest::isFinishing);
        // The guest form's result goes back to the login screen, which then finishes and passes
        // its own result to the cart.
        Shadows.shadowOf(login).receiveResult(guest.getIntent(), Shadows.shadowOf(guest).getResultCode(), Shadows.shadowOf(guest).getResultIntent());
        AppTestSupport.waitFor(login::isFinishing);
        Shadows.shadowOf(cart).receiveResult(toLogin.intent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The cart starts the one-page checkout screen without a result, so it is read with
        // getNextStartedActivity.
        return Robolectric.buildActivity(MainMenuContainerActivity.class, Shadows.shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    static MainMenuTypeThree openCart() throws Exception {
        // Launches the menu activity with no extra data.
        MainMenuTypeThree menu = BrowseTest.launchWith(null);
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        // The "Cart" row appears only after the menu's features have loaded.
        AppTestSupport.waitFor(() -> SettingsAndReferrerTest.menuRow(features, "Cart") != null);
        return BrowseTest.show(menu, SettingsAndReferrerTest.menuRow(features, "Cart"));
    }
}
