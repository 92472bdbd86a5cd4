/*
 * Drives the two product search screens under Robolectric against a local test server that is
 * started before each test. The first test reaches SearchProductActivity through a menu row whose
 * feature is written into the served data, then checks that results appear only once typing has
 * paused and that the row's add button raises its quantity. The second brings the app up to its
 * menu, builds SearchProductNewActivity on its own, and checks its keyword and category
 * suggestions and the search one of them starts.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.SearchProductActivity;
import com.normevo.store545.activities.SearchProductNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * The two search screens. A menu feature of the search container (CONTAINER_SEARCH, type "32")
 * opens SearchProductActivity; nothing in the code chooses SearchProductNewActivity, whose test
 * starts the app to its menu and then the screen itself.
 */
public class SearchProductScreensTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // AppConfig.fragmentStack is static and outlives each test, so it is cleared here to keep
        // an earlier test's fragments from changing what the menu shows.
        AppConfig.fragmentStack.clear();
        // startServer(null) serves the default data, and useServer points the app's requests at
        // the URL it returns.
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void searchProductActivitySearchesAfterTypingStopsAndPlusAddsToTheCart() throws Exception {
        // The second string holds the first at its end, so the data file gains a product search
        // feature (feature id 32, container CONTAINER_SEARCH) just ahead of the settings entry.
        MainMenuTypeThree menu = BrowseTest.launchWith(AppTestSupport.dataFileWith("\"app_feature_id\": \"settings\",",
                "\"app_feature_id\": \"product_search\", \"feature_id\": \"32\", \"feature_name\": \"Product search\", \"container_id\": \"CONTAINER_SEARCH\","
                + " \"layout_id\": \"1\", \"elements_json\": {}, \"communication_details_json\": {}}, {\"app_feature_id\": \"settings\","));
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        // Menu rows arrive asynchronously, so the test waits until menuRow can scroll to a row
        // with this text.
        AppTestSupport.waitFor(() -> SettingsAndReferrerTest.menuRow(features, "Product search") != null);
        // Dropping the intents of activities started earlier makes the next getNextStartedActivity
        // return only what this click starts.
        shadowOf(menu).clearNextStartedActivities();
        SettingsAndReferrerTest.menuRow(features, "Product search").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(SearchProductActivity.class.getName(), opened.getComponent().getClassName());
        // The click starts exactly one activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, opened).setup().get();
        RecyclerView results = search.findViewById(R.id.results_list);
        ((EditText) search.findViewById(R.id.search_input)).setText("shirt");
        // After 300 ms no results are listed yet, because the search waits longer than that after
        // the last change to the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(BrowseTest.texts(results).isEmpty());
        // A further 300 ms, 600 in all, lets the delayed search run, and waitFor then allows time
        // for the server's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppTestSupport.waitFor(() -> BrowseTest.texts(results).contains("Oxford Shirt"));
        assertEquals(View.GONE, search.findViewById(R.id.no_results).getVisibility());

        View row = BrowseTest.row(results, "Oxford Shirt");
        // A product not yet in the cart shows quantity 0, and one tap on cart_add should make it
        // 1.
        assertEquals("0", ((TextView) row.findViewById(R.id.edittext_quantity)).getText().toString());
        row.findViewById(R.id.cart_add).performClick();
        // The row is looked up again on each check because the list may bind new views after the
        // cart changes.
        AppTestSupport.waitFor(() -> "1".contentEquals(((TextView) BrowseTest.row(results, "Oxford Shirt")
                .findViewById(R.id.edittext_quantity)).getText()));
    }

    @Test
    public void searchProductNewActivitySuggestsKeywordsAndCategoriesThenSearches() throws Exception {
        // launchWith(null) starts the app to its menu with the default data before the search
        // screen is built directly.
        BrowseTest.launchWith(null);
        SearchProductNewActivity search = Robolectric.buildActivity(SearchProductNewActivity.class).setup().get();
        RecyclerView suggestions = search.findViewById(R.id.suggestions_list);
        // The list holds six entries: three keywords followed by three categories, checked in
        // order on the next line.
        AppTestSupport.waitFor(() -> BrowseTest.texts(suggestions).size() == 6);
        assertEquals(Arrays.asList("shirt", "shoes", "tote", "Shirts", "Shoes", "Bags"), BrowseTest.texts(suggestions));

        BrowseTest.row(suggestions, "shirt").performClick();
        RecyclerView results = search.findViewById(R.id.results_list);
        // This uses the same 600 ms delay as the first test before a search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTestSupport.waitFor(() -> BrowseTest.texts(results).contains("Oxford Shirt"));
        // Once results are shown, the suggestions list is hidden or gone.
        assertTrue(suggestions.getVisibility() != View.VISIBLE);
    }
}
