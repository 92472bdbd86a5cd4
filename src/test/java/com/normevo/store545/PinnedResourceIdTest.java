package com.normevo.store545;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids that the code uses as literals resolve, through aapt's R, to the resources their callers expect. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdTest {

    @Test
    public void literalIdsResolveToTheirNamedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // ToggleTextClickListener compares the cart's edit label with 2131820939.
        assertEquals("edit", res.getResourceEntryName(2131820939));
        assertEquals(res.getString(R.string.edit), res.getString(2131820939));
        // AddToCartClickListener compares the action label with 2131820714.
        assertEquals("add_to_cart", res.getResourceEntryName(2131820714));
    }
}
