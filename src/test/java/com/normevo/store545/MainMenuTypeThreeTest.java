/*
 * Robolectric tests of the drawer menu, MainMenuTypeThree, reached from SplashActivity with the
 * default data. They check the 11 configured features and the first one shown, and that a drawer
 * tap swaps the fragment in R.id.main_menu_content while a tap on the shown feature makes a fresh
 * one. They also check that a cart changed while the menu is stopped is reloaded on return, and
 * that a "feature_json" extra sends the feature to MainMenuContainerActivity. Most tests use
 * launchToMenu; two build the menu themselves because they need its ActivityController or a
 * changed intent. menuNames is static and takes the name view id so MainMenuTypeSevenTest can read
 * its own rows with it.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.listeners.CartAdapter;
import com.normevo.store545.listeners.HomeFragment;
import com.normevo.store545.listeners.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drawer menu (menu type "3" of the stand-in store): the launch ends on it with its first
 * feature shown, a drawer tap shows another, a cart changed behind it reloads the cart shown, and a
 * notification's feature opens in the container, which back closes.
 */
public class MainMenuTypeThreeTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // Passing null instead of changed data keeps the menu type of the served data as is, which
        // routes to MainMenuTypeThree.
        CartTest.startServer(null);
    }

    @Test
    public void launchEndsOnTheDrawerMenuWithTheConfiguredFeaturesAndTheFirstShown() throws Exception {
        MainMenuTypeThree menu = launchToMenu();
        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        // The drawer's adapter fills after loading, so all 11 rows must be there before the names
        // are read.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(Arrays.asList("Home", "Categories", "Search", "Top picks", "Recently viewed", "Cart", "Notifications",
                "My Profile", "More", "Shipping", "Settings"), menuNames(list, R.id.feature_name));
        assertEquals("Home", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(shown(menu) instanceof HomeFragment);
    }

    @Test
    public void aDrawerTapShowsTheFeatureInTheContentAreaAndATapOnTheShownOneRefreshesIt() throws Exception {
        MainMenuTypeThree menu = launchToMenu();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener record the latest drawer state in a
        // local the test can read afterwards.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // The menu button starts the drawer's opening slide (the slide itself runs on drawing,
        // which Robolectric doesn't do).
        MainMenuTypeSevenTest.navigationButton(menu.findViewById(R.id.toolbar)).performClick();
        // STATE_SETTLING shows that the click started the drawer's slide even though it never
        // finishes here.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        // menuRow returns null until the Settings row is bound, so waitFor polls for it before
        // clicking.
        AppTestSupport.waitFor(() -> SettingsAndReferrerTest.menuRow(list, "Settings") != null);
        SettingsAndReferrerTest.menuRow(list, "Settings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started: the feature opened in the content area, not in a new screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        Fragment settings = shown(menu);
        assertTrue(settings instanceof SettingsFragment);
        assertEquals("Settings", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle().toString());

        // A second tap on the feature already shown must still replace it, with a new
        // SettingsFragment instance, which assertNotSame checks.
        SettingsAndReferrerTest.menuRow(list, "Settings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(menu) instanceof SettingsFragment);
        assertNotSame(settings, shown(menu));
    }

    @Test
    public void aCartChangedBehindTheMenuReloadsTheCartShown() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The ActivityController is kept so the test can drive the menu's lifecycle by hand later
        // on.
        ActivityController<MainMenuTypeThree> controller = Robolectric.buildActivity(MainMenuTypeThree.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        MainMenuTypeThree menu = controller.get();
        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> SettingsAndReferrerTest.menuRow(list, "Cart") != null);
        SettingsAndReferrerTest.menuRow(list, "Cart").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cart = shown(menu);
        assertTrue(cart instanceof CartAdapter);

        // A screen over the menu (a product page) adds a line.
        controller.pause().stop();
        CartTest.addToCart("p6-v1", 1);
        controller.restart().resume();
        // The reload must replace the fragment: the wait passes only for a new CartAdapter
        // instance whose list shows the added product.
        AppTestSupport.waitFor(() -> shown(menu) != cart && shown(menu) instanceof CartAdapter
                && BrowseTest.texts(menu.findViewById(R.id.cart_list)).contains("Canvas Tote"));
    }

    @Test
    public void aNotifiedFeatureOpensInTheContainerAndBackClosesIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The extra names a settings feature with a container id, which makes the menu open it in
        // MainMenuContainerActivity instead of its own content area.
        Intent next = shadowOf(splash).getNextStartedActivity().putExtra("feature_json",
                "{\"app_feature_id\": \"settings\", \"feature_id\": \"settings\", \"container_id\": \"CONTAINER_SETTINGS\", \"feature_name\": \"Settings\"}");
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, next).setup().get();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuContainerActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MainMenuContainerActivity> container = Robolectric.buildActivity(MainMenuContainerActivity.class, opened).setup();
        assertTrue(container.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // Back finishes only the container activity; the menu under it must not be finishing.
        container.get().onBackPressed();
        assertTrue(container.get().isFinishing());
        container.pause().stop().destroy();
        assertFalse(menu.isFinishing());
    }

    private static Fragment shown(MainMenuTypeThree menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
    }

    /** Runs SplashActivity until it starts the menu, and starts that menu from its intent. */
    private static MainMenuTypeThree launchToMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeThree.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuTypeThree.class, next).setup().get();
    }

    /** The names of the menu's rows in order, each scrolled into view (the drawer shows only some at once). */
    static List<String> menuNames(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.getLayoutManager().findViewByPosition(position);
            // nameId picks the name view, so the same loop reads MainMenuTypeThree's
            // R.id.feature_name and MainMenuTypeSeven's own name view.
            names.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return names;
    }
}
