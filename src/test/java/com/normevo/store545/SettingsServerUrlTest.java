/*
 * Opens SettingsActivity from the home's settings button, checks that it shows the URL in use, and
 * changes that URL through its dialog to a second server started within the test. A fresh splash
 * screen then has to reach the menu, which shows that the app's requests now go to the new
 * address.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.activities.SettingsActivity;
import com.normevo.store545.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import plobalapps.android.baselib.utils.AppConfig;

/** Settings, opened from the home: the user changes the server URL, and the app's requests go to the new one (the first server is gone). */
public class SettingsServerUrlTest extends AppTestCase {

    @Test
    public void settingsOpenFromTheHomeAndTheChangedServerUrlIsWhereTheAppSendsItsRequests() throws Exception {
        AppConfig.fragmentStack.clear();
        String firstUrl = AppTestSupport.startServer(null);
        AppTestSupport.useServer(firstUrl);
        HomeTest.openFromMenu("Home").findViewById(R.id.home_settings).performClick();
        // The home starts the activity from the application context, so the application's shadow
        // holds the intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        TextView shownUrl = settings.findViewById(R.id.serverUrlText);
        assertEquals(firstUrl, shownUrl.getText().toString());

        // The second server runs on its own port, giving a URL different from the first.
        String serverUrl = AppTestSupport.startServer(null);
        settings.findViewById(R.id.changeUrlRl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the EditText, filled with the current URL.
        EditText urlInput = (EditText) shadowOf(dialog).getView();
        assertEquals(firstUrl, urlInput.getText().toString());
        urlInput.setText(serverUrl);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(serverUrl, shownUrl.getText().toString());

        // A new splash screen that finishes and starts the menu shows that start-up succeeded
        // against the changed URL.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> splash.isFinishing());
        assertEquals(MainMenuTypeThree.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
