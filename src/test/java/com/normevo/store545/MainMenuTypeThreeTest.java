package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.listeners.SettingsFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plobalapps.android.baselib.utils.AppConfig;

/** The drawer menu (menu type "3" of the stand-in store): the launch ends on it, and it opens a feature. */
public class MainMenuTypeThreeTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void launchEndsOnTheDrawerMenuWithTheConfiguredFeatures() throws Exception {
        MainMenuTypeThree menu = launchToMenu();
        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(list).size() == 4);
        assertEquals(Arrays.asList("Home", "Categories", "Cart", "Settings"), texts(list));
    }

    @Test
    public void settingsFromTheMenuOpensInTheContainerAndBackReturnsToTheMenu() throws Exception {
        MainMenuTypeThree menu = launchToMenu();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // The menu button starts the drawer's opening slide (the slide itself runs on drawing,
        // which Robolectric doesn't do).
        navigationButton(menu.findViewById(R.id.toolbar)).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(list).contains("Settings"));
        row(list, "Settings").performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("settings", new JSONObject(opened.getStringExtra("feature_details")).getString("app_feature_id"));

        MainMenuContainerActivity container = Robolectric.buildActivity(MainMenuContainerActivity.class, opened).setup().get();
        Fragment shown = container.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SettingsFragment);

        container.onBackPressed();
        assertTrue(container.isFinishing());
        assertFalse(menu.isFinishing());
        assertTrue(texts(list).contains("Settings"));
    }

    /** Runs SplashActivity until it starts the menu, and starts that menu from its intent. */
    private static MainMenuTypeThree launchToMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeThree.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuTypeThree.class, next).setup().get();
    }

    private static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    private static List<String> texts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
