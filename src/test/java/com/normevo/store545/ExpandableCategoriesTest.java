/*
 * Switches the categories feature to its expandable layout by editing the data file, then checks
 * the collapsed groups, the children an expanded group shows, and the product screen a tapped
 * category starts. The reset hook runs before and after each test, because the category cache and
 * flags it clears are static and would otherwise carry into other tests.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.normevo.store545.activities.ProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;

/** The expandable categories screen (CategoryFragment2, category layout "5"), opened from the menu. */
public class ExpandableCategoriesTest extends AppTestCase {

    /** The category chain's cache and flags are static: each test starts and leaves them empty. */
    @Before
    @After
    public void forgetTheCategoryChain() {
        AppConfig.fragmentStack.clear();
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).refresh();
        ApiManager.smartCollectionsFallback = false;
        ApiManager.replaceWithCollections = false;
        MainMenuTypeThree.refreshCategories = false;
    }

    @Test
    public void expandableCategoriesShowTheMainMenuExpandAGroupAndOpenALeafsProducts() throws Exception {
        // The match text keeps the data file's own newline and indentation, so that the Categories
        // feature's layout_id changes from "1" to "5".
        MainMenuTypeThree categories = BrowseTest.openCategories(AppTestSupport.dataFileWith(
                "\"feature_name\": \"Categories\",\n      \"layout_id\": \"1\"", "\"feature_name\": \"Categories\", \"layout_id\": \"5\""));
        // The list exists only once the screen has built it, so the test polls for it before the
        // lookup.
        AppTestSupport.waitFor(() -> categories.findViewById(R.id.expand_listview) != null);
        ExpandableListView list = categories.findViewById(R.id.expand_listview);
        // While every group is collapsed, only the three group rows show.
        AppTestSupport.waitFor(() -> BrowseTest.texts(list).equals(Arrays.asList("Shirts", "Shoes", "Bags")));

        click(list, "Shirts");
        AppTestSupport.waitFor(() -> BrowseTest.texts(list).contains("Casual Shirts"));
        // Expanding Shirts puts its two children straight after it and before Shoes.
        assertEquals(Arrays.asList("Shirts", "Formal Shirts", "Casual Shirts", "Shoes", "Bags"), BrowseTest.texts(list));

        click(list, "Shoes");
        AppTestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(categories).peekNextStartedActivity() != null);
        Intent products = org.robolectric.Shadows.shadowOf(categories).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("c2", products.getStringExtra("ID"));
    }

    /**
     * An ExpandableListView handles group taps in performItemClick, which needs the row's flat
     * position and id, so a plain view click would not expand a group.
     */
    private static void click(ExpandableListView list, String text) {
        View row = BrowseTest.row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
