/*
 * Robolectric tests that drive the app from SplashActivity into the MainMenuTypeThree drawer, then
 * into categories, product lists, filters, subcategories and search, all against the local Python
 * server that AppTestSupport starts. JUnit runs the inherited @Before that binds ShopifyService
 * before this class's @Before, which starts a server on store.json and points the base_url setting
 * at it. A test that needs other data passes a file from dataFileWith to launchWith, which
 * replaces that server before the splash screen is built. Robolectric records the intents that
 * taps start but does not launch them, so tapAndGetIntent and open take each intent and build the
 * next activity by hand. Assertions read the screen through texts and row, after
 * AppTestSupport.waitFor has idled the main looper until the background loads have landed.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.FilterActivity3;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.activities.SubCategoryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plobalapps.android.baselib.utils.AppConfig;

/** Categories, product lists, filters and search, each reached from the app's start. */
public class BrowseTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // fragmentStack is static and outlives each test, so it is emptied to keep screens pushed
        // by an earlier test from reaching this test's menu.
        AppConfig.fragmentStack.clear();
        // Runs before any activity is built in the test, so the app's first requests already go to
        // this server's free port.
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    /** The side-panel tests' menu theme stays in the static app info: later tests start without it. */
    @After
    public void forgetTheMenuTheme() {
        // appInfo is static and can still be null, so it is only touched when it is set.
        if (AppConfig.appInfo != null) {
            AppConfig.appInfo.setMenuThemeModel(null);
        }
    }

    @Test
    public void categoriesFromTheMenuListTheStoresCategoriesAndATapListsItsProducts() throws Exception {
        MainMenuTypeThree categories = openCategories();
        RecyclerView list = categories.findViewById(R.id.list);
        // Waiting on the count first means the assertion that follows reports a readable mismatch
        // of names or order, not a timeout.
        AppTestSupport.waitFor(() -> texts(list).size() == 3);
        assertEquals(Arrays.asList("Shirts", "Shoes", "Bags"), texts(list));

        // open fails unless the tap's intent targets ProductActivity, then builds that activity
        // from the intent so its extras carry the chosen category.
        ProductActivity products = open(categories, row(list, "Shoes"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        // Six texts means two products, each row showing its name, its price and its "Add" button.
        AppTestSupport.waitFor(() -> texts(productList).size() == 6);
        assertEquals(Arrays.asList("Running Shoes", "$59.00", "Add", "Leather Boots", "$89.00", "Add"), texts(productList));
    }

    @Test
    public void categoriesRetryAfterAFailedLoad() throws Exception {
        // Renames the Bags entry's "category_name" key to "name"; with that data the test expects
        // the store's empty-categories message.
        MainMenuTypeThree categories = openCategories(AppTestSupport.dataFileWith("\"category_name\": \"Bags\",", "\"name\": \"Bags\","));
        View error = categories.findViewById(R.id.empty_category);
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No categories in this store yet.", ((TextView) categories.findViewById(R.id.bad_response)).getText().toString());

        // Restarts on the same port with the unchanged store.json because base_url still points at
        // that port; startServer stops the earlier process first.
        AppTestSupport.startServer(null, port(AppTestSupport.serverUrl()));
        categories.findViewById(R.id.retry_category).performClick();
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).equals(Arrays.asList("Shirts", "Shoes", "Bags")));
        // A successful retry must hide the error view again, not only fill the list.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void twoColumnCategoriesShowTheTappedTabsSubcategoriesAndOpenTheirProducts() throws Exception {
        // Switches the Categories feature from layout_id "1" to "2"; the match includes
        // store.json's newline and indentation, so it only hits that feature's entry and silently
        // changes nothing if the file's formatting changes.
        MainMenuTypeThree categories = openCategories(AppTestSupport.dataFileWith(
                "\"feature_name\": \"Categories\",\n      \"layout_id\": \"1\"", "\"feature_name\": \"Categories\", \"layout_id\": \"2\""));
        RecyclerView tabs = categories.findViewById(R.id.category_recycler);
        RecyclerView detail = categories.findViewById(R.id.subcategory_recycler);
        TextView selected = categories.findViewById(R.id.selected_category_name);
        // The detail list has one child once the first tab's subcategories arrive; its container
        // holds two views, one for each subcategory of Shirts.
        AppTestSupport.waitFor(() -> texts(tabs).equals(Arrays.asList("Shirts", "Shoes", "Bags")) && detail.getChildCount() == 1);
        assertEquals("Shirts", selected.getText().toString());
        assertEquals(2, ((ViewGroup) detail.getChildAt(0).findViewById(R.id.container)).getChildCount());

        row(tabs, "Shoes").performClick();
        // The selected name is checked straight after the click, with no wait, so it must change
        // on the main thread during the click.
        assertEquals("Shoes", selected.getText().toString());
        AppTestSupport.waitFor(() -> detail.getChildCount() == 1);
        Intent products = tapAndGetIntent(categories, detail.getChildAt(0));
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        // The products intent carries the Shoes category id, c2, under the "ID" extra.
        assertEquals("c2", products.getStringExtra("ID"));
    }

    @Test
    public void sidePanelCategoriesExpandInPlace() throws Exception {
        // Layout "1" lets the side panel expand a category in place: three rows plus Shirts' two
        // children makes five.
        RecyclerView panel = launchToMenu("1").findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(panel).equals(Arrays.asList("Shirts", "Shoes", "Bags")));
        row(panel, "Shirts").findViewById(R.id.category_item_layout).performClick();
        AppTestSupport.waitFor(() -> texts(panel).size() == 5);
        assertEquals(Arrays.asList("Shirts", "Formal Shirts", "Casual Shirts", "Shoes", "Bags"), texts(panel));
    }

    @Test
    public void sidePanelCategoriesDrillInAndALeafListsItsProducts() throws Exception {
        // Layout "2" replaces the panel's rows with the tapped category's children instead of
        // inserting them.
        MainMenuTypeThree menu = launchToMenu("2");
        RecyclerView panel = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(panel).contains("Shirts"));
        // The tap goes to the item layout inside the row, not to the row view itself.
        row(panel, "Shirts").findViewById(R.id.category_item_layout).performClick();
        AppTestSupport.waitFor(() -> texts(panel).equals(Arrays.asList("Formal Shirts", "Casual Shirts")));
        Intent products = tapAndGetIntent(menu, row(panel, "Casual Shirts").findViewById(R.id.category_item_layout));
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("c12", products.getStringExtra("ID"));
    }

    @Test
    public void productListLoadsMorePagesSortsAndSwitchesToAList() throws Exception {
        MainMenuTypeThree categories = openCategories();
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).contains("Shoes"));
        ProductActivity products = open(categories, row(list, "Shoes"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        // One product a page: the second comes as the list scrolls to its end.
        AppTestSupport.waitFor(() -> texts(productList).size() == 6);
        // With one product a page, the end message shows only once the second page has loaded and
        // no page remains.
        assertEquals("That is all.", ((TextView) products.findViewById(R.id.end_message)).getText().toString());

        Toolbar toolbar = products.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.sort_options, 0);
        // The sort dialog is the latest AlertDialog; clickOnItem(2) picks its third option, which
        // the test expects to put Leather Boots first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Both count and first name are checked, because during the reload the list can still hold
        // six texts in the old order.
        AppTestSupport.waitFor(() -> texts(productList).size() == 6 && texts(productList).get(0).equals("Leather Boots"));
        assertEquals(Arrays.asList("Leather Boots", "$89.00", "Add", "Running Shoes", "$59.00", "Add"), texts(productList));

        toolbar.getMenu().performIdentifierAction(R.id.view_mode, 0);
        // The view-mode action switches the list away from its grid layout manager.
        assertFalse(productList.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void productListAddsToTheCartTakesOneOffSetsATypedQuantityAndOpensTheCart() throws Exception {
        MainMenuTypeThree categories = openCategories();
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).contains("Bags"));
        ProductActivity products = open(categories, row(list, "Bags"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> texts(productList).contains("Canvas Tote"));

        row(productList, "Canvas Tote").findViewById(R.id.cart_add).performClick();
        // Each cart change is awaited, because the quantity shown is only updated after the cart
        // update finishes.
        AppTestSupport.waitFor(() -> "1".contentEquals(((TextView) row(productList, "Canvas Tote").findViewById(R.id.cart_quantity)).getText()));

        row(productList, "Canvas Tote").findViewById(R.id.cart_quantity).performClick();
        // The quantity tap opens a plain Dialog, taken from ShadowDialog as the most recent one
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_quantity)).setText("3");
        dialog.findViewById(R.id.continue_text).performClick();
        AppTestSupport.waitFor(() -> "3".contentEquals(((TextView) row(productList, "Canvas Tote").findViewById(R.id.cart_quantity)).getText()));

        row(productList, "Canvas Tote").findViewById(R.id.cart_minus).performClick();
        // The minus button takes one off the typed quantity: 3 becomes 2.
        AppTestSupport.waitFor(() -> "2".contentEquals(((TextView) row(productList, "Canvas Tote").findViewById(R.id.cart_quantity)).getText()));

        ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cart_menu, 0);
        // The cart action starts MainActivityContainer, whose feature_details extra is JSON with
        // container_id "2".
        Intent cart = shadowOf(products).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), cart.getComponent().getClassName());
        assertEquals("2", new JSONObject(cart.getStringExtra("feature_details")).getString("container_id"));
    }

    @Test
    public void filtersChosenAndAppliedLeaveOnlyTheMatchingProducts() throws Exception {
        // Adds size "44" after the "42" just before variant p5-v1's block, so the size filter
        // offers four values; the multi-line match depends on store.json's exact indentation.
        MainMenuTypeThree categories = openCategories(AppTestSupport.dataFileWith("\"42\"\n          ]\n        }\n      ],\n      \"variants\": [\n        {\n          \"variants_Id\": \"p5-v1\"",
                "\"42\", \"44\"\n          ]\n        }\n      ],\n      \"variants\": [\n        {\n          \"variants_Id\": \"p5-v1\""));
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).contains("Shoes"));
        ProductActivity products = open(categories, row(list, "Shoes"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> texts(productList).contains("Leather Boots"));

        ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.filter_menu, 0);
        Intent filterIntent = shadowOf(products).getNextStartedActivity();
        // FilterActivity3 is built from the recorded intent so it gets the product list's filter
        // extras.
        FilterActivity3 filters = Robolectric.buildActivity(FilterActivity3.class, filterIntent).setup().get();
        LinearLayout sections = filters.findViewById(R.id.filter_list);
        // The sections read as the heading "Size" followed by its values in order.
        assertEquals(Arrays.asList("Size", "40", "41", "42", "44"), texts(sections));
        RecyclerView sizes = sections.getChildAt(0).findViewById(R.id.filter_values);
        row(sizes, "41").findViewById(R.id.filter_value).performClick();
        filters.findViewById(R.id.filter_reset).performClick();
        row(sizes, "44").findViewById(R.id.filter_value).performClick();
        // Choosing 41, resetting and then choosing 44 leaves only 44 applied when the filters are
        // submitted.
        filters.findViewById(R.id.filter_submit).performClick();
        assertTrue(filters.isFinishing());

        // Robolectric does not hand the filter's result back by itself, so RESULT_OK is delivered
        // to the product list by hand, with no data intent.
        shadowOf(products).receiveResult(filterIntent, Activity.RESULT_OK, null);
        // Only Leather Boots remains, as the one product offering size 44.
        AppTestSupport.waitFor(() -> texts(productList).equals(Arrays.asList("Leather Boots", "$89.00", "Add")));
    }

    @Test
    public void productListRetriesAfterAFailedLoad() throws Exception {
        MainMenuTypeThree categories = openCategories();
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).contains("Bags"));
        // The URL is saved before stopping so the server can come back on the same port the app
        // still uses.
        String url = AppTestSupport.serverUrl();
        AppTestSupport.stopServer();
        // With the server down, the product list's first load fails and shows its error layout.
        ProductActivity products = open(categories, row(list, "Bags"), ProductActivity.class);
        View error = products.findViewById(R.id.error_layout);
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        AppTestSupport.startServer(null, port(url));
        products.findViewById(R.id.retry).performClick();
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> texts(productList).contains("Canvas Tote"));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void subcategoriesListTheChosenCategorysChildrenAndBackStepsUp() throws Exception {
        // String.replace edits every entry with parent_id c1, giving each a Slim Fit subcategory
        // (c111).
        MainMenuTypeThree categories = openCategories(AppTestSupport.dataFileWith("\"parent_id\": \"c1\",",
                "\"parent_id\": \"c1\", \"subCategories\": [{\"category_id\": \"c111\", \"category_name\": \"Slim Fit\"}],"));
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).contains("Shirts"));
        SubCategoryActivity subcategories = open(categories, row(list, "Shirts"), SubCategoryActivity.class);
        RecyclerView children = subcategories.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> texts(children).equals(Arrays.asList("Formal Shirts", "Casual Shirts")));

        row(children, "Formal Shirts").performClick();
        // Tapping a child that has its own subcategories replaces the list with them rather than
        // opening products.
        AppTestSupport.waitFor(() -> texts(children).equals(Arrays.asList("Slim Fit")));
        subcategories.onBackPressed();
        // Back steps up one level, refilling the list with the parent's children.
        AppTestSupport.waitFor(() -> texts(children).equals(Arrays.asList("Formal Shirts", "Casual Shirts")));
        subcategories.onBackPressed();
        // A second back at the top level finishes the activity.
        assertTrue(subcategories.isFinishing());
    }

    @Test
    @Config(qualifiers = "h640dp") // the six suggestions under the menu's bars
    public void searchShowsSuggestionsThenTheServersProductsAfterTypingStops() throws Exception {
        MainMenuTypeThree search = openSearch();
        RecyclerView suggestions = search.findViewById(R.id.suggestions_list);
        // texts only sees rows that the RecyclerView has laid out, so the taller screen set by the
        // qualifier is needed for all six rows.
        AppTestSupport.waitFor(() -> texts(suggestions).size() == 6);
        // Three search terms come first, then the three category names.
        assertEquals(Arrays.asList("shirt", "shoes", "tote", "Shirts", "Shoes", "Bags"), texts(suggestions));

        RecyclerView results = search.findViewById(R.id.results_list);
        ((EditText) search.findViewById(R.id.search_input)).setText("shirt");
        // At 300 ms after typing no results show yet, so the search waits for a pause in typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(texts(results).isEmpty());
        // A further 300 ms, 600 ms in all, lets the search go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // One product a page: the rest come as the list scrolls to its end.
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 3);
        // The first five texts are Oxford Shirt's name, price, wish-list and share buttons, then
        // the start of Linen Shirt's row.
        assertEquals(Arrays.asList("Oxford Shirt", "$29.00", "Add to wish list", "Share", "Linen Shirt"), texts(results).subList(0, 5));
        // The suggestions narrow to those matching the typed "shirt".
        assertEquals(Arrays.asList("shirt", "Shirts"), texts(suggestions));

        TextView wishList = row(results, "Linen Shirt").findViewById(R.id.wish_list_button);
        assertEquals("Add to wish list", wishList.getText().toString());
        wishList.performClick();
        // The row is looked up again inside the wait because the button's view can be replaced
        // when the list rebinds.
        AppTestSupport.waitFor(() -> "On your wish list".contentEquals(((TextView) row(results, "Linen Shirt").findViewById(R.id.wish_list_button)).getText()));

        Intent product = tapAndGetIntent(search, row(results, "Linen Shirt"));
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        Intent share = tapAndGetIntent(search, row(results, "Linen Shirt").findViewById(R.id.share_button));
        String shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share chooser's inner intent carries text that names the product and ends with a
        // blank line and its link, the base URL plus products/p2.
        assertTrue(shared, shared.contains("Linen Shirt") && shared.endsWith("\n\n" + AppTestSupport.serverUrl() + "products/p2"));
        Intent category = tapAndGetIntent(search, row(suggestions, "Shirts"));
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        // A category suggestion opens that category's products with ID c1.
        assertEquals("c1", category.getStringExtra("ID"));
    }

    @Test
    public void searchWithoutMatchesShowsTheNoResultsView() throws Exception {
        MainMenuTypeThree search = openSearch();
        ((EditText) search.findViewById(R.id.search_input)).setText("umbrella");
        // 600 ms clears the typing pause so the search goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View noResults = search.findViewById(R.id.no_results);
        AppTestSupport.waitFor(() -> noResults.getVisibility() == View.VISIBLE);
        // With no matches the results list is hidden, not only left empty.
        assertEquals(View.GONE, search.findViewById(R.id.results_list).getVisibility());
    }

    /**
     * The search page's results for "shirt", typed once its suggestions show: a list of all of
     * them that came later would push the results out of view.
     */
    private RecyclerView searchShirts() throws Exception {
        MainMenuTypeThree search = openSearch();
        // Suggestions are awaited before typing, so their list cannot fill in later and push the
        // results out of view.
        AppTestSupport.waitFor(() -> texts(search.findViewById(R.id.suggestions_list)).size() == 6);
        RecyclerView results = search.findViewById(R.id.results_list);
        ((EditText) search.findViewById(R.id.search_input)).setText("shirt");
        // Idles past the typing pause so the search request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTestSupport.waitFor(() -> texts(results).contains("Linen Shirt"));
        return results;
    }

    /** Linen Shirt's quantity dialog, with the quantity typed and continued. */
    private static Dialog enterLinenShirtQuantity(RecyclerView results, String quantity) {
        row(results, "Linen Shirt").findViewById(R.id.cart_quantity).performClick();
        // Tapping the quantity opens the dialog, which is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_quantity)).setText(quantity);
        // Continue submits the typed text; the caller checks what follows.
        dialog.findViewById(R.id.continue_text).performClick();
        return dialog;
    }

    @Test
    @Config(qualifiers = "h640dp") // the results under the menu's bars
    public void searchResultsQuantitySetsTheProductsCartLine() throws Exception {
        RecyclerView results = searchShirts();
        Dialog dialog = enterLinenShirtQuantity(results, "2");
        AppTestSupport.waitFor(() -> "2".contentEquals(((TextView) row(results, "Linen Shirt").findViewById(R.id.cart_quantity)).getText()));
        // cartCount is static in AppConfig; it reads 2 here because this test's cart holds only
        // the two Linen Shirts.
        assertEquals(2, AppConfig.cartCount);
    }

    @Test
    @Config(qualifiers = "h640dp") // the results under the menu's bars
    public void searchResultsQuantityTooLongForANumberKeepsTheDialogOpen() throws Exception {
        RecyclerView results = searchShirts();
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), and the test expects the dialog to
        // stay open instead of setting a quantity.
        Dialog dialog = enterLinenShirtQuantity(results, "99999999999");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void searchCloseIconLeavesTheSearchScreen() throws Exception {
        MainMenuTypeThree menu = openSearch();
        menu.findViewById(R.id.search_icon).performClick();
        // Inside the drawer menu, the search page's close icon does not finish the menu activity.
        assertFalse(menu.isFinishing());
        // The search feature in a screen of its own (as the menu opens a feature that isn't one of its pages).
        menu.loadFeature("search", new JSONObject(com.normevo.store545.analytics.AppDetailsHelper.getInstance().getFeatureJson("search")));
        // loadFeature starts MainMenuContainerActivity, which is built here from that recorded
        // intent.
        MainMenuContainerActivity search = Robolectric.buildActivity(MainMenuContainerActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.search_icon).performClick();
        // On its own screen, the search's close icon finishes the activity.
        assertTrue(search.isFinishing());
    }

    /** Launches the app and opens the Search feature of its menu. */
    static MainMenuTypeThree openSearch() throws Exception {
        MainMenuTypeThree menu = launchWith(null);
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(features).contains("Search"));
        // show returns the same menu, whose content area now holds the search page.
        return show(menu, row(features, "Search"));
    }

    /** Launches the app to its drawer menu; with a side-panel layout, the menu theme lists categories. */
    static MainMenuTypeThree launchToMenu(String sidePanelLayout) throws Exception {
        if (sidePanelLayout != null) {
            // Inserts a menuThemeModel with drawer on and the given layout_type next to the
            // "menu_type": "3" entry; null keeps the menu's default.
            return launchWith(AppTestSupport.dataFileWith("\"menu_type\": \"3\",",
                    "\"menu_type\": \"3\", \"menuThemeModel\": {\"drawer\": true, \"layout_type\": \"" + sidePanelLayout + "\"},"));
        }
        return launchWith(null);
    }

    /** Launches the app to its drawer menu, with the stand-in server on this data file (null: its own). */
    static MainMenuTypeThree launchWith(String dataFile) throws Exception {
        // Only other data needs a new server: startServer stops the @Before one, takes a new free
        // port, and useServer points base_url there.
        if (dataFile != null) {
            AppTestSupport.useServer(AppTestSupport.startServer(dataFile));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen loads the app's settings in the background; peek waits without taking
        // the intent off the queue.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The menu is built from the splash's own intent so it receives that intent's extras.
        return Robolectric.buildActivity(MainMenuTypeThree.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Launches the app to its drawer menu and opens the Categories feature from it. */
    static MainMenuTypeThree openCategories() throws Exception {
        return openCategories(null);
    }

    static MainMenuTypeThree openCategories(String dataFile) throws Exception {
        MainMenuTypeThree menu = launchWith(dataFile);
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(features).contains("Categories"));
        return show(menu, row(features, "Categories"));
    }

    /** Taps the drawer's row of a feature: the menu shows that feature in its content area. */
    static MainMenuTypeThree show(MainMenuTypeThree menu, View row) {
        row.performClick();
        // Idling runs the work the tap posted, so the feature is shown before the caller looks for
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** The port of the stand-in server's URL. */
    static int port(String url) {
        return Integer.parseInt(url.replaceAll(".*:(\\d+)/", "$1"));
    }

    /** Taps the view and returns the intent that the tap sends. */
    static Intent tapAndGetIntent(Activity from, View tap) throws Exception {
        tap.performClick();
        // peek leaves the intent queued while waiting; getNextStartedActivity then removes it, so
        // a later tap's wait cannot see it.
        AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the view and starts the activity of the intent that the tap sends. */
    static <T extends Activity> T open(Activity from, View tap, Class<T> type) throws Exception {
        Intent intent = tapAndGetIntent(from, tap);
        // Fails early when the tap leads to another screen, before any build is attempted.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown in a view and the views in it, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or invisible view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A TextView with text adds its text, so buttons count too: a product row gives its name,
        // its price and "Add"; empty text views add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of a list that shows this text. */
    static View row(ViewGroup list, String text) {
        // Only direct children that are laid out are searched, and the first whose texts include
        // the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists what the list does show, so a wrong or missing row is easy to read.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
