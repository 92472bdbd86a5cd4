/*
 * Robolectric tests of the More page and the Contact Us screen it opens. Before each test,
 * startServer resets static AppConfig state left by earlier tests and serves data whose features
 * array starts with a More feature. openMore launches the menu, which starts on that first
 * feature, and waits until both tiles are built. The menu is kept in a field so a test can switch
 * features on the same activity. Screens opened from the page are read from the application's
 * started-activity queue, and dialogs are answered through ShadowDialog.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.ContactUsActivity;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import plobalapps.android.baselib.utils.AppConfig;

/** The More page, a feature of the drawer menu, and the Contact Us screen it opens. */
public class MoreTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // AppConfig fields are static and survive from test to test, so the fragment stack, app
        // info, cart token and cart count are reset here.
        AppConfig.fragmentStack.clear();
        AppConfig.appInfo = null;
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
        // The replacement keeps "\"features\": [" and inserts the More object plus a comma after
        // it, so More becomes the first feature with the existing ones following.
        AppTestSupport.useServer(AppTestSupport.startServer(AppTestSupport.dataFileWith("\"features\": [",
                "\"features\": [{\"app_feature_id\": \"more\", \"feature_id\": \"36\", \"feature_name\": \"More\","
                        + " \"layout_id\": \"1\", \"elements_json\": {}, \"communication_details_json\": {}},")));
    }

    /**
     * Set by openMore; currencyChoiceAsksTheRateAndHomePricesFollow uses it to open Home on the
     * same menu.
     */
    private MainMenuTypeThree menu;

    private View openMore() throws Exception {
        // More is the first feature of this data: the menu starts on it.
        menu = HomeTest.launchToMenu();
        View more = HomeTest.shown(menu);
        // The tiles are added after the page's data loads, so the wait is for both of them, Cart
        // and Settings, to be present.
        AppTestSupport.waitFor(() -> ((ViewGroup) more.findViewById(R.id.more_tiles)).getChildCount() == 2);
        return more;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void morePageShowsItsTilesAndPagesAndOpensContactUsWhichCallsTheShop() throws Exception {
        View more = openMore();
        ViewGroup tiles = more.findViewById(R.id.more_tiles);
        assertEquals("Cart", text(tiles.getChildAt(0), R.id.title));
        // A tile's tag holds its feature id, "31" for the Cart tile.
        assertEquals("31", tiles.getChildAt(0).getTag());
        assertEquals("About Us", text(more, R.id.more_about));
        assertEquals("Shipping Information", ((TextView) ((ViewGroup) more.findViewById(R.id.more_pages)).getChildAt(0)).getText().toString());
        assertEquals(2, ((ViewGroup) more.findViewById(R.id.more_policies)).getChildCount());

        more.findViewById(R.id.more_contact_us).performClick();
        // The page starts activities through the application context, so the intent is read from
        // the application's shadow rather than the menu's.
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
        TextView phone = contactUs.findViewById(R.id.contact_phone);
        // The phone number fills in after loading; a click before that would have no number to
        // call.
        AppTestSupport.waitFor(() -> "98-765-4321".contentEquals(phone.getText()));
        assertEquals("help@normevo.example", ((TextView) contactUs.findViewById(R.id.contact_email)).getText().toString());
        // With CALL_PHONE granted, the click goes straight to an ACTION_CALL intent instead of
        // asking for the permission.
        shadowOf(contactUs).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = shadowOf(contactUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI drops the dashes: "98-765-4321" is shown but "tel:987654321" is dialled.
        assertEquals("tel:987654321", call.getDataString());
    }

    @Test
    public void tilesPagesAndRateUsOpenTheirTargets() throws Exception {
        View more = openMore();
        ((ViewGroup) more.findViewById(R.id.more_tiles)).getChildAt(1).performClick();
        Intent tile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The second tile opens the Settings feature, passed as JSON under "feature_details" like
        // the menu does.
        assertEquals("settings", new JSONObject(tile.getStringExtra("feature_details")).getString("app_feature_id"));

        ((ViewGroup) more.findViewById(R.id.more_pages)).getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), page.getComponent().getClassName());
        JSONObject pageFeature = new JSONObject(page.getStringExtra("feature_details"));
        // Pages go to MainActivityContainer with container id "3", and the container loads the
        // page's URL, ending in "/pages/shipping", into its WebView.
        assertEquals("3", pageFeature.getString("container_id"));
        assertEquals("Shipping Information", pageFeature.getString("feature_name"));
        MainActivityContainer info = Robolectric.buildActivity(MainActivityContainer.class, page).setup().get();
        assertTrue(shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/pages/shipping"));

        more.findViewById(R.id.more_rate_us).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rate Us opens the market details URI built from the app's package name.
        assertEquals("market://details?id=com.normevo.store545", market.getDataString());
    }

    @Test
    public void currencyChoiceAsksTheRateAndHomePricesFollow() throws Exception {
        View more = openMore();
        // The currency row shows USD once the app info is loaded; choosing list item 1 picks EUR.
        AppTestSupport.waitFor(() -> "USD".equals(text(more, R.id.more_currency_value)));
        more.findViewById(R.id.more_currency).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        // The value changes only after the rate comes back, so the test waits for it, then checks
        // that the stored rate is 0.92.
        AppTestSupport.waitFor(() -> "EUR".equals(text(more, R.id.more_currency_value)));
        assertEquals(0.92, AppConfig.appInfo.getSelectedCurrency().getRate(), 0.0001);

        View home = HomeTest.openFromMenu(menu, "Home", () -> { });
        RecyclerView products = home.findViewById(R.id.home_product_list);
        // Home's prices are converted with the chosen rate and shown with the "EUR" suffix.
        AppTestSupport.waitFor(() -> "13.80 EUR".equals(HomeTest.productRowText(products, 0, R.id.product_price)));
    }

    @Test
    public void languageChoiceIsKeptAndShown() throws Exception {
        View more = openMore();
        AppTestSupport.waitFor(() -> "English".equals(text(more, R.id.more_language_value)));
        more.findViewById(R.id.more_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        // Unlike the currency, the language value is set at once, with no wait, and is kept under
        // "multi_language" in the app's shared preferences.
        assertEquals("Français", text(more, R.id.more_language_value));
        assertEquals("fr", AppConfig.appInfo.getSelectedLanguage().getCountry_code());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("multi_language", "").contains("\"fr\""));
    }

    @Test
    public void theCartBadgeFollowsTheCart() throws Exception {
        View more = openMore();
        View cartTile = ((ViewGroup) more.findViewById(R.id.more_tiles)).getChildAt(0);
        // The cart tile's badge stays hidden while the cart is empty; after one line it shows "1".
        assertEquals(View.GONE, cartTile.findViewById(R.id.top_text).getVisibility());
        CartTest.addToCart("p6-v1", 1);
        AppTestSupport.waitFor(() -> cartTile.findViewById(R.id.top_text).getVisibility() == View.VISIBLE);
        assertEquals("1", text(cartTile, R.id.top_text));
    }

    @Test
    public void logoutAsksThenLogsTheCustomerOutAndTheRowOffersTheLogin() throws Exception {
        CustomerModel customer = new CustomerModel();
        customer.email = "ann@example.com";
        customer.customerAccessToken = new CustomerModel.CustomerAccessToken();
        customer.customerAccessToken.accessToken = "token-1";
        // A customer with an access token is stored before the page opens, so the row reads "Log
        // out".
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(customer);
        View more = openMore();
        assertEquals("Log out", text(more, R.id.more_logout));
        more.findViewById(R.id.more_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logging out happens only after the dialog's positive button is clicked; the row then
        // reads "Log in".
        AppTestSupport.waitFor(() -> "Log in".equals(text(more, R.id.more_logout)));
        assertFalse(Utility.getInstance(RuntimeEnvironment.getApplication()).IsUserLoggedIn());

        // Logged out, the same row opens LoginActivity.
        more.findViewById(R.id.more_logout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPagesWaitForTheUpdatesBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the stored pages are in place before the More page reads
        // them.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("PAGE_RESPONSE", "[{\"title\": \"Old page\"}]").commit();
        View more = openMore();
        ViewGroup pages = more.findViewById(R.id.more_pages);
        // The stored "Old page" is shown first and the updates bar appears because the fetched
        // pages differ; clicking the bar hides it and swaps in the fetched list.
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_updates).getVisibility());
        assertEquals("Old page", ((TextView) pages.getChildAt(0)).getText().toString());
        more.findViewById(R.id.more_updates).performClick();
        assertEquals(View.GONE, more.findViewById(R.id.more_updates).getVisibility());
        assertEquals("Shipping Information", ((TextView) pages.getChildAt(0)).getText().toString());
    }
}
