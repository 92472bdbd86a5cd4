/*
 * Runs the app under Robolectric with native graphics against a local server whose data comes from
 * the "data" system property. For up to five screens, it idles the main looper and sleeps in 20 ms
 * steps until the current activity starts another or 8 seconds pass, then builds the next
 * activity; once none is started, it stops. It then prints the visible texts and draws the decor
 * view into a PNG. The server is stopped in the finally block even when a step throws.
 */
package com.normevo.store545;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normevo.store545.activities.PreviewMainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the stand-in server, runs the
 * app from its launcher activity, follows the screens it opens until start-up settles, prints what
 * the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.bindShopifyService();
        // When the "data" property is unset, getProperty returns null and the server uses its
        // default data.
        AppTestSupport.useServer(AppTestSupport.startServer(System.getProperty("data")));
        try {
            // Boolean.getBoolean reads the "preview" system property and is true only when that
            // property equals "true" (case ignored).
            Activity activity = Robolectric.buildActivity(launcher(Boolean.getBoolean("preview"))).setup().get();
            for (int screens = 0; screens < 5; screens++) {
                // Each screen gets its own 8000 ms from now. Sleeping between idles lets
                // background threads post their results back to the main looper.
                long end = System.currentTimeMillis() + 8000;
                while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) {
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                // No new activity within the wait means the current screen is where start-up
                // settled.
                if (next == null) {
                    break;
                }
                // The next class comes from the intent's component. asSubclass throws
                // ClassCastException if that class is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            // Width and height are at least 1 because createBitmap rejects zero sizes, as for a
            // view that was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create the target directory, so it must already exist.
            // try-with-resources closes the stream.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            AppTestSupport.stopServer();
        }
    }

    /**
     * The package's launcher activity: the store app's, or (preview) the preview app's, the same
     * build with its launcher PreviewMainActivity turned on.
     */
    static Class<? extends Activity> launcher(boolean preview) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (preview) {
            // The preview activity is enabled before the launch intent is resolved, so the package
            // manager can return it as the launcher. DONT_KILL_APP keeps the running app alive.
            app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, PreviewMainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        // The launch intent resolves the package's enabled MAIN/LAUNCHER activity, and its
        // component name is loaded as a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and each text is printed indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
