/*
 * Both tests start the app from SplashActivity and follow it to the menu. The first opens the
 * Settings row and checks that SettingsFragment's switch stores settings_switch in the package's
 * shared preferences and logs an analytics event. The second checks that the manifest registers
 * one receiver for the install referrer action and that ReferrerListener stores a deep link built
 * from the referrer. menuRow is shared with other tests and finds a row by scrolling the list one
 * position at a time.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.listeners.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import plobalapps.android.baselib.utils.AppConfig;

/** The settings switch reached from the menu, and the install referrer's deep link. */
public class SettingsAndReferrerTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        // Each test gets its own server with the default data.
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void settingsSwitchIsKeptAndReported() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test waits until the splash screen starts its next activity. peek leaves that intent
        // queued for getNextStartedActivity below.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> menuRow(list, "Settings") != null);
        menuRow(list, "Settings").performClick();
        // Idling runs the fragment transaction that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        assertTrue(shown instanceof SettingsFragment);

        Switch settingsSwitch = shown.getView().findViewById(R.id.settingsSwitch);
        // The log is cleared so that the first AnalyticsManager entry is the one this click
        // produces.
        ShadowLog.clear();
        settingsSwitch.performClick();
        Context context = RuntimeEnvironment.getApplication();
        // With false as the default, this passes only if the click stored true.
        assertTrue(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("settings_switch", false));
        // The log message begins with the event name followed by its parameter map.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").get(0).msg.startsWith("Setting Changed {enabled=true}"));

    }

    /** The drawer's row with this text, scrolled into view (the drawer shows only some rows at once). */
    static View menuRow(ViewGroup list, String text) {
        // The cast requires the list to be a RecyclerView and throws ClassCastException otherwise.
        RecyclerView menu = (RecyclerView) list;
        // With a null adapter the loop never runs and the method returns null. Only bound rows
        // exist as children, so each position is scrolled to and given 20 ms of layout before the
        // children are searched.
        for (int position = 0; menu.getAdapter() != null && position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Only direct children that are TextViews are matched, and contentEquals compares
                // the CharSequence without converting it first.
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return child;
                }
            }
        }
        return null;
    }

    @Test
    public void installReferrerKeepsTheDeepLink() {
        Context context = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mail");
        // Exactly one receiver in the manifest answers this action.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(referrer).size());
        // The receiver is called directly rather than through a broadcast.
        new ReferrerListener().onReceive(context, referrer);
        // The expected value is the deep_link_host string, a slash, then the referrer extra, for
        // example host + "/utm_source=mail". An empty default makes a missing value fail the
        // comparison.
        assertEquals(context.getString(R.string.deep_link_host) + "/utm_source=mail",
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .getString(context.getString(R.string.deeplink_referrer_url), ""));
    }
}
