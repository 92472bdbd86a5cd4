package plobalapps.android.baselib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionHelperTest {

    @Test
    public void settingsSwitchReadsItsDefaultUntilWrittenAndFeaturesAreLookedUpById() {
        Context context = RuntimeEnvironment.getApplication();
        SessionHelper session = SessionHelper.getInstance(context);

        assertFalse(session.settingsSwitchState(false, false));
        assertTrue(session.settingsSwitchState(false, true));
        assertTrue(session.settingsSwitchState(true, true));
        assertTrue(session.settingsSwitchState(false, false));

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("app_features", "[{\"app_feature_id\":\"11\",\"feature_id\":\"31\"}]").commit();
        assertEquals("{\"app_feature_id\":\"11\",\"feature_id\":\"31\"}", session.getFeatureDetails("11"));
        assertEquals("", session.getFeatureDetails("12"));
    }
}
