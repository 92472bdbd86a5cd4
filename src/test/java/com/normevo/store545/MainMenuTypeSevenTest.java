/*
 * Robolectric tests that launch the app with menu type "7" and check MainMenuTypeSeven. They cover
 * the ordered feature list, the fragment shown in R.id.main_menu_content, a cart refresh when the
 * drawer starts to move, and the shop-profile button. Each test gets to the menu through
 * launchToMenu, which runs SplashActivity and then builds the menu from the intent it started.
 * Clicks post fragment transactions, so each one is followed by idling the main looper before
 * anything is asserted. navigationButton is package-visible and MainMenuTypeThreeTest reuses it,
 * while the list names come from MainMenuTypeThreeTest.menuNames.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.listeners.CartAdapter;
import com.normevo.store545.listeners.HomeFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch with menu type "7": the drawer lists the features, the first shows at start, a tap shows another. */
public class MainMenuTypeSevenTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // The served data carries menu type "7" where "3" stood, so the splash screen routes to
        // MainMenuTypeSeven; launchToMenu asserts that routing.
        CartTest.startServer(AppTestSupport.dataFileWith("\"menu_type\": \"3\"", "\"menu_type\": \"7\""));
    }

    @Test
    public void theMenuStartsOnTheFirstFeatureAndATapShowsAnother() throws Exception {
        MainMenuTypeSeven menu = launchToMenu();
        RecyclerView list = menu.findViewById(R.id.menu_seven_list);
        // Passing R.id.menu_seven_feature_name lets the shared menuNames helper read this menu's
        // row layout.
        assertEquals(Arrays.asList("Home", "Categories", "Search", "Top picks", "Recently viewed", "Cart", "Notifications",
                "My Profile", "More", "Shipping", "Settings"), MainMenuTypeThreeTest.menuNames(list, R.id.menu_seven_feature_name));
        assertTrue(shown(menu) instanceof HomeFragment);

        row(list, "Categories").performClick();
        // The row click only posts the fragment transaction; idling commits it, so the toolbar
        // title and container hold the new feature.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Categories", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle().toString());
        // The shown fragment gets its feature as a JSON string under "feature_details"; the id
        // "categories" proves the tapped row's feature was passed on, not just its name.
        assertEquals("categories", new org.json.JSONObject(shown(menu).getArguments().getString("feature_details")).getString("app_feature_id"));
        // No activity was started, so the feature replaced the content in place.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void theDrawerStartingToMoveRefreshesTheShownCart() throws Exception {
        MainMenuTypeSeven menu = launchToMenu();
        row(menu.findViewById(R.id.menu_seven_list), "Cart").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(menu) instanceof CartAdapter);
        // A line added elsewhere: the page shows it once the drawer's move refreshes the cart.
        CartTest.addToCart("p6-v1", 1);
        RecyclerView lines = menu.findViewById(R.id.cart_list);
        // The cart page has not reloaded yet, so the line just added is still missing from its
        // list.
        assertTrue(BrowseTest.texts(lines).isEmpty());
        // Clicking the toolbar's navigation button starts the drawer moving, and that move is what
        // should reload the cart; waitFor polls until the added product's title appears.
        navigationButton(menu.findViewById(R.id.toolbar)).performClick();
        AppTestSupport.waitFor(() -> BrowseTest.texts(lines).contains("Canvas Tote"));
    }

    private static MainMenuTypeSeven launchToMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeSeven.class.getName(), next.getComponent().getClassName());
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, next).setup().get();
        // Idling lets the first feature's fragment commit before callers read the container.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static Fragment shown(MainMenuTypeSeven menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
    }

    /**
     * Returns the toolbar's first ImageButton child, which is the navigation (menu) button, or
     * fails with an AssertionError when there is none.
     */
    static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    /**
     * Scrolls to the top and idles 20 ms so rows lay out, then looks only among rows attached
     * right now; a name further down the list fails with "no row".
     */
    private static View row(RecyclerView list, String name) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.menu_seven_feature_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void accountButtonShowsTheShopProfileFeature() throws Exception {
        // Starts another server with the same menu-type-7 data and makes it the one in use, rather
        // than relying on the server from startServer.
        AppTestSupport.useServer(AppTestSupport.startServer(AppTestSupport.dataFileWith("\"menu_type\": \"3\"", "\"menu_type\": \"7\"")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        menu.findViewById(R.id.menu_shop_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        // The fragment's string is the failure message, so a mismatch shows which fragment was
        // shown instead.
        assertTrue(String.valueOf(shown), shown instanceof com.normevo.store545.listeners.ProfileFragment2);
        // currentFeatureId must be "profile" once the profile fragment is shown.
        assertEquals("profile", menu.currentFeatureId);
    }
}
