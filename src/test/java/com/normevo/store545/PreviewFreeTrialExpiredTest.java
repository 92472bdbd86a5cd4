/*
 * Follows the preview app from its launcher to the store-code screen, then to the expired-trial
 * screen and its contact form. openCodeScreen starts a local server, checks that
 * StartApp.launcher(true) is PreviewMainActivity, and builds the AnimatedBannerHolder that the
 * launcher starts. expiredScreen waits for the next activity the code screen starts and builds
 * FreeTrialExpiredActivity from it. userRequests reads back what the server recorded, so the test
 * can show that an invalid form sent nothing and a valid one sent exactly one request.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.activities.AnimatedBannerHolder;
import com.normevo.store545.activities.FreeTrialExpiredActivity;
import com.normevo.store545.activities.PreviewMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The preview app, from its launcher: a store code whose free trial is over (the stand-in grants
 * none) leads to the expired screen, which takes a contact request.
 */
public class PreviewFreeTrialExpiredTest extends AppTestCase {

    @Test
    public void previewCodeWithExpiredTrialShowsExpiredScreenAndSendsTheRequest() throws Exception {
        AnimatedBannerHolder holder = openCodeScreen();
        ((EditText) holder.findViewById(R.id.preview_code_input)).setText("DEMO545");
        holder.findViewById(R.id.preview_open_button).performClick();
        FreeTrialExpiredActivity expired = expiredScreen(holder);
        TextView message = expired.findViewById(R.id.message);
        assertEquals("The free trial of Demo Store has ended.", message.getText().toString());
        // The toast comes after the code lookup finishes, so it is polled.
        AppTestSupport.waitFor(() -> "Your free trial has ended.".equals(ShadowToast.getTextOfLatestToast()));

        EditText email = expired.findViewById(R.id.emailInput);
        EditText phone = expired.findViewById(R.id.phoneInput);
        email.setText("buyer@example.com");
        // The email is filled and the phone left empty, so only the phone check can fail.
        phone.setText("");
        expired.findViewById(R.id.submitDetails).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // The failed check sent nothing to the server.
        assertEquals(0, userRequests().length());

        phone.setText("5550100");
        expired.findViewById(R.id.submitDetails).performClick();
        View success = expired.findViewById(R.id.successLayout);
        // Submitting goes to the server first, so the success layout is polled.
        AppTestSupport.waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, expired.findViewById(R.id.formLayout).getVisibility());
        assertEquals("Thank you! We will get in touch with you soon.", message.getText().toString());
        JSONArray requests = userRequests();
        assertEquals(1, requests.length());
        JSONObject request = requests.getJSONObject(0);
        // The email entered is stored under the key name.
        assertEquals("buyer@example.com", request.getString("name"));
        assertEquals("5550100", request.getString("phone"));
        // The code typed on the first screen is sent along with the request.
        assertEquals("DEMO545", request.getString("code"));
        assertEquals("free_trial_request", request.getString("type"));
    }

    @Test
    public void theSampleAppReachesItsStoreWhoseTrialIsOverToo() throws Exception {
        AnimatedBannerHolder holder = openCodeScreen();
        holder.findViewById(R.id.preview_sample_button).performClick();
        assertEquals("The free trial of Sample Store has ended.",
                ((TextView) expiredScreen(holder).findViewById(R.id.message)).getText().toString());
    }

    /** The preview app's store-code screen, from its launcher. */
    private static AnimatedBannerHolder openCodeScreen() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        // Passing true selects the preview launcher.
        Class<? extends Activity> launcher = StartApp.launcher(true);
        assertEquals(PreviewMainActivity.class, launcher);
        // The launcher starts the code screen straight away, so its next started intent is the
        // entry.
        Intent entry = shadowOf(Robolectric.buildActivity(launcher).setup().get()).getNextStartedActivity();
        assertEquals(AnimatedBannerHolder.class.getName(), entry.getComponent().getClassName());
        return Robolectric.buildActivity(AnimatedBannerHolder.class, entry).setup().get();
    }

    /** The expired-trial screen that the code screen goes on to, closing itself. */
    private static FreeTrialExpiredActivity expiredScreen(AnimatedBannerHolder holder) throws Exception {
        // The code lookup is asynchronous, so the test polls until the next activity has been
        // started.
        AppTestSupport.waitFor(() -> shadowOf(holder).peekNextStartedActivity() != null);
        Intent next = shadowOf(holder).getNextStartedActivity();
        assertEquals(FreeTrialExpiredActivity.class.getName(), next.getComponent().getClassName());
        // The code screen finishes itself when it moves on.
        assertTrue(holder.isFinishing());
        return Robolectric.buildActivity(FreeTrialExpiredActivity.class, next).setup().get();
    }

    /** What the stand-in recorded: GET userrequest. */
    private static JSONArray userRequests() throws Exception {
        // The \A delimiter makes scanner.next() return the whole response body as one token.
        try (InputStream in = new URL(AppTestSupport.serverUrl() + "userrequest").openStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next()).getJSONArray("requests");
        }
    }
}
