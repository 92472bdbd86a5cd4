package plobalapps.android.baselib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plobalapps.android.baselib.common.RateAppHolder;

/** The back end's base URL: the "base_url" preference when set, else the resource default. */
@RunWith(RobolectricTestRunner.class)
public class ApiUrlHelperTest {

    @Test
    public void preferenceOverridesResourceDefault() {
        Context context = RuntimeEnvironment.getApplication();
        ApiUrlHelper helper = ApiUrlHelper.getInstance(context);

        // Nothing is set yet, so the resource default is returned.
        assertEquals("http://localhost:8545/", helper.getBaseUrl(context));

        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("base_url", "").commit();
        // An empty setting does not count as set, so the default still applies.
        assertEquals("http://localhost:8545/", helper.getBaseUrl(context));

        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://localhost:9000/").commit();
        assertEquals("http://localhost:9000/", helper.getBaseUrl(context));
        // Every other base-URL getter reads the same setting.
        assertEquals("http://localhost:9000/", RateAppHolder.getInstance(context).getBaseUrl(context));
    }
}
