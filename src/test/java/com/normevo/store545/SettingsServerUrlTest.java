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

/** Settings: the user changes the server URL, and the app's requests go to the new one. */
public class SettingsServerUrlTest extends AppTestCase {

    @Test
    public void changedServerUrlIsWhereTheAppSendsItsRequests() throws Exception {
        String serverUrl = AppTestSupport.startServer(null);
        String deadUrl = "http://localhost:" + AppTestSupport.freePort() + "/";
        AppTestSupport.useServer(deadUrl);

        // The intent listeners/SettingsClickListener sends.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        TextView shownUrl = settings.findViewById(R.id.serverUrlText);
        assertEquals(deadUrl, shownUrl.getText().toString());

        settings.findViewById(R.id.changeUrlRl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText urlInput = (EditText) shadowOf(dialog).getView();
        assertEquals(deadUrl, urlInput.getText().toString());
        urlInput.setText(serverUrl);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(serverUrl, shownUrl.getText().toString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> splash.isFinishing());
        assertEquals(MainMenuTypeThree.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
