/*
 * Runs the app from its splash screen against a local test server and checks the home feature the
 * main menu starts on: its products and banners, what their taps open, the updates bar over cached
 * content, the error and retry views, the cart's plus and minus, and the favourites list. The
 * splash screen's next started intent builds MainMenuTypeThree, and shown reads the feature's view
 * from the menu's content area once the main looper has run. Before each test the setup clears the
 * static cart, fragment stack and update flags and starts a new server. The favourites tests seed
 * the wish list at the server before home loads.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.MyOrdersActivity;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.activities.SplashActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import plobalapps.android.baselib.common.RateAppHolder;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;

/** The home page, the menu's first feature, shown at start: products and banners, updates, retry, cart, favorites, links. */
public class HomeTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        // A new device cart, and no home updates waiting from an earlier home.
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
        ApiManager.productsChanged = false;
        ApiManager.productCacheChanged = false;
        ApiManager.productUpdatePending = false;
        ApiManager.smartBannersChanged = false;
        ApiManager.customBannersChanged = false;
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    /** Launches the app, taps the menu's row with this text and returns the opened feature's view. */
    static View openFromMenu(String row) throws Exception {
        return openFromMenu(launchToMenu(), row, () -> { });
    }

    /** Launches the app, with something done before the menu starts, and returns the home that the menu starts on. */
    static View startHome(Runnable beforeMenu) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeking waits for the splash screen to start the menu without taking the intent off the
        // queue; the menu is built from that intent after beforeMenu has run.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The hook runs before the menu exists; aFailedLoadOffersRetry stops the server here so
        // that the home's first load fails.
        beforeMenu.run();
        return shown(Robolectric.buildActivity(MainMenuTypeThree.class, shadowOf(splash).getNextStartedActivity()).setup().get());
    }

    /**
     * Works like startHome without the hook, but returns the menu itself so that a caller can act
     * on it or tap another row first.
     */
    static MainMenuTypeThree launchToMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainMenuTypeThree.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Taps the menu's row, with something done on the menu screen before the tap. */
    static View openFromMenu(MainMenuTypeThree menu, String row, Runnable beforeTap) throws Exception {
        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        // The menu's rows appear only after it loads, so the row is polled for before the hook and
        // the tap.
        AppTestSupport.waitFor(() -> SettingsAndReferrerTest.menuRow(list, row) != null);
        beforeTap.run();
        SettingsAndReferrerTest.menuRow(list, row).performClick();
        return shown(menu);
    }

    /** The view of the feature that the menu shows in its content area. */
    static View shown(MainMenuTypeThree menu) {
        // The fragment transaction commits on the main looper; looked up before that,
        // findFragmentById would give null and getView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content).getView();
    }

    /** Also lets the frames run (the list lays its rows out on the next frame). */
    static String productRowText(RecyclerView list, int position, int id) {
        // idle alone does not move the clock; 20 ms covers at least one frame of about 16 ms, so
        // the list's layout pass runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View row = list.getLayoutManager().findViewByPosition(position);
        // Null while the row is not laid out, which lets waitFor poll this until it is.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    static void clickInRow(RecyclerView list, int position, int id) throws Exception {
        AppTestSupport.waitFor(() -> productRowText(list, position, id) != null);
        list.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
    }

    @Test
    public void homeShowsServerProductsAndBannersAndItsPlusAndMinusChangeTheCart() throws Exception {
        View home = startHome(() -> { });
        RecyclerView products = home.findViewById(R.id.home_product_list);
        // The server sends six products; a child count above zero means the list has laid out rows
        // as well.
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 6 && products.getChildCount() > 0);
        assertEquals("Canvas Tote", productRowText(products, 0, R.id.product_title));
        assertEquals("Featured", ((TextView) home.findViewById(R.id.home_section_title)).getText().toString());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_smart_banners)).getChildCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_custom_banners)).getChildCount());

        clickInRow(products, 0, R.id.add_cart);
        // Each plus raises the row's count and the shared AppConfig.cartCount by one and each
        // minus lowers both, here 1, 2, then 1, 0.
        AppTestSupport.waitFor(() -> "1".equals(productRowText(products, 0, R.id.cart_count)));
        clickInRow(products, 0, R.id.add_cart);
        AppTestSupport.waitFor(() -> "2".equals(productRowText(products, 0, R.id.cart_count)));
        assertEquals(2, AppConfig.cartCount);
        clickInRow(products, 0, R.id.remove_cart);
        AppTestSupport.waitFor(() -> "1".equals(productRowText(products, 0, R.id.cart_count)));
        clickInRow(products, 0, R.id.remove_cart);
        AppTestSupport.waitFor(() -> "0".equals(productRowText(products, 0, R.id.cart_count)));
        assertEquals(0, AppConfig.cartCount);
    }

    @Test
    @Config(qualifiers = "h640dp") // the second product's row under the links row and the banners
    public void plusOnAProductWithOptionsAsksForThemFirst() throws Exception {
        View home = startHome(() -> { });
        RecyclerView products = home.findViewById(R.id.home_product_list);
        AppTestSupport.waitFor(() -> "Oxford Shirt".equals(productRowText(products, 1, R.id.product_title)));
        clickInRow(products, 1, R.id.add_cart);
        // Oxford Shirt has options, so plus opens a dialog instead of adding; the option buttons
        // sit beside the add button and are found by tag.
        Dialog options = ShadowDialog.getLatestDialog();
        View add = options.findViewById(R.id.dialog_add_to_cart);
        ((ViewGroup) add.getParent()).findViewWithTag("M").performClick();
        add.performClick();
        // The cart counts the product only once an option, M, is picked and added.
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);
    }

    @Test
    public void bannerTapsOpenWhatTheBannerNames() throws Exception {
        View home = startHome(() -> { });
        ViewGroup smart = home.findViewById(R.id.home_smart_banners);
        ViewGroup custom = home.findViewById(R.id.home_custom_banners);
        AppTestSupport.waitFor(() -> custom.getChildCount() == 3);

        smart.getChildAt(0).performClick();
        // Each getNextStartedActivity takes one started intent off the queue, so each banner's tap
        // is read before the next tap.
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        // The first smart banner opens the Shirts category, c1, with its CategoryModel; the second
        // opens product p4's page.
        assertEquals("c1", category.getStringExtra("ID"));
        assertEquals("Shirts", ((CategoryModel) category.getParcelableExtra("categorymodel")).getCategory_name());

        smart.getChildAt(1).performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p4", ((ProductModel) product.getParcelableExtra("TAG")).getProduct_id());

        custom.getChildAt(1).performClick();
        Intent allProducts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), allProducts.getComponent().getClassName());
        assertEquals("c2", allProducts.getStringExtra("ID"));

        custom.getChildAt(2).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The third custom banner opens a page feature whose settings travel as a JSON string in
        // feature_details.
        JSONObject feature = new JSONObject(page.getStringExtra("feature_details"));
        assertEquals("4", feature.getString("container_id"));
        assertTrue(feature.getJSONObject("elements_json").getString("webview_url").endsWith("/pages/our-story"));
    }

    @Test
    public void newerServerContentWaitsForTheUpdatesBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A cached list of one product, committed before start, is what the home shows first.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("home_product_cached_list_json", "[{\"product_id\":\"old\",\"title\":\"Old Product\"}]").commit();
        View home = startHome(() -> { });
        RecyclerView products = home.findViewById(R.id.home_product_list);
        View updates = home.findViewById(R.id.home_new_updates);
        AppTestSupport.waitFor(() -> updates.getVisibility() == View.VISIBLE);
        // The server's six products wait while the bar shows; the list still holds the one cached
        // product.
        assertEquals(1, products.getAdapter().getItemCount());

        updates.performClick();
        // The tap hides the bar at once, and the server's list then replaces the cache.
        assertEquals(View.GONE, updates.getVisibility());
        AppTestSupport.waitFor(() -> "Canvas Tote".equals(productRowText(products, 0, R.id.product_title)));
        assertEquals(6, products.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadOffersRetry() throws Exception {
        // The address is read before the server stops, so the new server can use the port that the
        // app still calls.
        String url = AppTestSupport.serverUrl();
        View home = startHome(AppTestSupport::stopServer);
        View error = home.findViewById(R.id.home_error_layout);
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        AppTestSupport.startServer(null, Integer.parseInt(url.replaceAll(".*:(\\d+)/", "$1")));
        home.findViewById(R.id.home_retry_button).performClick();
        RecyclerView products = home.findViewById(R.id.home_product_list);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, error.getVisibility());
        // After a good retry, neither the error view nor the empty-list view shows.
        assertTrue(home.findViewById(R.id.home_no_products).getVisibility() == View.GONE);
    }

    @Test
    public void aProductTapOpensItsPageAndMyOrdersItsScreen() throws Exception {
        View home = openFromMenu("Home");
        RecyclerView products = home.findViewById(R.id.home_product_list);
        AppTestSupport.waitFor(() -> "Canvas Tote".equals(productRowText(products, 0, R.id.product_title)));
        products.getLayoutManager().findViewByPosition(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The first row, Canvas Tote, is product p6.
        assertEquals("p6", ((ProductModel) page.getParcelableExtra("TAG")).getProduct_id());

        home.findViewById(R.id.home_my_orders).performClick();
        assertEquals(MyOrdersActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesShowTheWishListWhoseProductsGoToTheCartOrLeaveIt() throws Exception {
        ViewGroup favorites = openFavorites("p1", "p6");
        assertEquals("Oxford Shirt", ((TextView) favorites.getChildAt(0).findViewById(R.id.wish_list_title)).getText().toString());

        favorites.getChildAt(0).findViewById(R.id.wish_list_add_to_cart).performClick();
        // Waits until the newest dialog is the options dialog itself before looking up its views.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.normevo.store545.listeners.ConfirmDialog);
        Dialog options = ShadowDialog.getLatestDialog();
        View add = options.findViewById(R.id.dialog_add_to_cart);
        ((ViewGroup) add.getParent()).findViewWithTag("M").performClick();
        add.performClick();
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);

        // The second favourite, Canvas Tote, is removed once the confirm question is answered OK,
        // which leaves Oxford Shirt alone.
        favorites.getChildAt(1).findViewById(R.id.wish_list_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> favorites.getChildCount() == 1);
        assertEquals("Oxford Shirt", ((TextView) favorites.getChildAt(0).findViewById(R.id.wish_list_title)).getText().toString());
    }

    @Test
    public void aFavoriteWithoutOptionsGoesToTheCartAsItsOneVariant() throws Exception {
        // Canvas Tote, p6, has no options, so its add goes to the cart without a dialog.
        ViewGroup favorites = openFavorites("p6");
        favorites.getChildAt(0).findViewById(R.id.wish_list_add_to_cart).performClick();
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);
    }

    /** Empties the cart, puts the products on the wish list and opens Home's favourites once they all show. */
    static ViewGroup openFavorites(String... productIds) throws Exception {
        // Emptying the cart lets each test's wait for cartCount == 1 count only its own add.
        AppConfig.cartCount = 0;
        AppConfig.cartToken = null;
        for (String productId : productIds) {
            addToWishList(productId);
        }
        View home = openFromMenu("Home");
        ViewGroup favorites = home.findViewById(R.id.home_favorites_list);
        home.findViewById(R.id.home_favorites).performClick();
        // One row per product id means that every posted favourite has loaded.
        AppTestSupport.waitFor(() -> favorites.getChildCount() == productIds.length);
        return favorites;
    }

    /** Puts the product on this device's wish list at the server, as request 10 does. */
    static void addToWishList(String productId) throws Exception {
        // The body pairs the product id with the device token from RateAppHolder, so the wish list
        // that the app asks for on this device includes it.
        HttpURLConnection post = (HttpURLConnection) new URL(AppTestSupport.serverUrl() + "wishlist").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(new JSONObject().put("product_id", productId)
                .put("device_id", RateAppHolder.getInstance(RuntimeEnvironment.getApplication()).getDeviceToken()).toString().getBytes());
        // Any response other than 200 fails the test before home opens.
        assertEquals(200, post.getResponseCode());
    }
}
