/*
 * Checks that getLong returns the given default until putLong stores a value under the same file
 * name and key. A value stored in one file ("pkg") cannot be read from another file ("other").
 */
package plobalapps.android.baselib.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void longsFallBackToDefaultUntilStoredInTheirOwnFile() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance();

        // Nothing is stored yet, so the -1 default comes back.
        assertEquals(-1L, prefs.getLong(context, "pkg", "last_visited_notification_id", -1L));

        prefs.putLong(context, "pkg", "last_visited_notification_id", 1234L);
        assertEquals(1234L, prefs.getLong(context, "pkg", "last_visited_notification_id", -1L));
        // Another preferences file does not see the value.
        assertEquals(-1L, prefs.getLong(context, "other", "last_visited_notification_id", -1L));
    }
}
