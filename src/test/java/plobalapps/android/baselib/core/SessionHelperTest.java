/*
 * Checks three things on the SessionHelper instance: the settings switch state, feature lookup by
 * id from the app_features preference, and the order of recent products.
 */
package plobalapps.android.baselib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plobalapps.android.baselib.model.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class SessionHelperTest {

    @Test
    public void settingsSwitchReadsItsDefaultUntilWrittenAndFeaturesAreLookedUpById() {
        Context context = RuntimeEnvironment.getApplication();
        SessionHelper session = SessionHelper.getInstance(context);

        assertFalse(session.settingsSwitchState(false, false));
        assertTrue(session.settingsSwitchState(false, true));
        assertTrue(session.settingsSwitchState(true, true));
        // The same arguments that gave false in the first call now give true, so an earlier call
        // left a stored state that overrides the default.
        assertTrue(session.settingsSwitchState(false, false));

        // app_features goes into the preferences file named after the package; commit writes it at
        // once, so the lookup that follows can read it.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("app_features", "[{\"app_feature_id\":\"11\",\"feature_id\":\"31\"}]").commit();
        assertEquals("{\"app_feature_id\":\"11\",\"feature_id\":\"31\"}", session.getFeatureDetails("11"));
        // An id that is not found gives an empty string rather than null.
        assertEquals("", session.getFeatureDetails("12"));
    }

    @Test
    public void aProductViewedAgainMovesFirstAmongTheRecentProductsOnce() throws Exception {
        SessionHelper session = SessionHelper.getInstance(RuntimeEnvironment.getApplication());
        // p1 is viewed twice, so the list ends with two entries and p1 first.
        for (String id : new String[] {"p1", "p2", "p1"}) {
            ProductModel product = new ProductModel();
            product.setProduct_id(id);
            session.addRecentProduct(product);
        }
        assertEquals(2, session.getRecentProducts().length());
        assertEquals("p1", session.getRecentProducts().getJSONObject(0).getString("product_id"));
        assertEquals("p2", session.getRecentProducts().getJSONObject(1).getString("product_id"));
    }
}
