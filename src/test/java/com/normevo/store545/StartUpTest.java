package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.normevo.store545.activities.SplashActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launch when the server can't be reached (retry, then the menu on its home page), and when it asks for an update. */
public class StartUpTest extends AppTestCase {

    @Test
    @Config(qualifiers = "h640dp") // the home's second product under its links row and banners
    public void unreachableServerShowsRetryAndRetryReachesTheMenu() throws Exception {
        int port = AppTestSupport.freePort();
        AppTestSupport.useServer("http://localhost:" + port + "/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.retry_view);
        AppTestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        AppTestSupport.startServer(null, port);
        retry.performClick();
        AppTestSupport.waitFor(() -> splash.isFinishing());
        android.content.Intent next = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeThree.class.getName(), next.getComponent().getClassName());

        // The menu starts on its first feature, the home page: its section and products show.
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, next).setup().get();
        View content = menu.findViewById(R.id.main_menu_content);
        AppTestSupport.waitFor(() -> BrowseTest.texts(content).containsAll(Arrays.asList("Featured", "Canvas Tote", "Oxford Shirt")));
    }

    /**
     * Android 14 and later refuse a run-time receiver without an export flag from an app that
     * targets 34 (the pom turns Robolectric's check on): the menu's and its cart's register.
     */
    @Test
    public void theMenuAndItsCartRegisterTheirReceiversAsOnAndroid14() throws Exception {
        CartTest.startServer(null);
        MainMenuTypeThree cart = CartTest.openCart();
        AppTestSupport.waitFor(() -> cart.findViewById(R.id.cart_empty_layout).isShown());
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction("logout_broadcast")).count());
    }

    @Test
    public void initWithUpgradeRequiredShowsTheUpdatePrompt() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(
                AppTestSupport.dataFileWith("\"minimum_version\": 20", "\"minimum_version\": 27")));
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is out. Please update to go on.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
