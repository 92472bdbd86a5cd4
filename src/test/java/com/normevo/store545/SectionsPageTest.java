/*
 * Opens a "Deals" sections feature from the menu and checks the page that its elements_json
 * layouts produce. The first test checks a countdown and a recommendation box: the box's product
 * goes to the cart, tracked by the static AppConfig.cartCount, and the box's title opens its full
 * list in ProductActivity. The second test checks a paging banner, a promo that opens its
 * category, and categories not yet stored in shared preferences waiting behind an updates bar.
 * find walks the view tree for a TextView with an exact text and is also used by other tests in
 * the package.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import plobalapps.android.baselib.utils.AppConfig;

/** The sections page (ProductListFragment) and product strips, each reached from the app's start. */
public class SectionsPageTest extends AppTestCase {

    @Before
    public void forgetTheCart() {
        // The cart token, cart count and fragment stack are static, so they are reset to make each
        // test start with an empty cart (count 0).
        AppConfig.fragmentStack.clear();
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
    }

    @Test
    public void theSectionsPageShowsACountdownAndALimeSpotBoxWhoseProductsGoToTheCart() throws Exception {
        // The end time is three days ahead (86400000 ms per day). Because a few milliseconds pass
        // before the page reads it, the countdown shows 2 whole days.
        long end = System.currentTimeMillis() + 3 * 86400000L;
        // The features array gains a "Deals" sections feature at its front, holding a countdown
        // layout with the end time as a string and a box layout with id box1 named "Picked for
        // you".
        MainMenuTypeThree menu = BrowseTest.launchWith(AppTestSupport.dataFileWith("\"features\": [",
                "\"features\": [{\"app_feature_id\": \"sections\", \"feature_id\": \"sections\", \"feature_name\": \"Deals\", "
                + "\"layout_id\": \"1\", \"elements_json\": {\"layouts\": [{\"type\": \"countdown\", \"timer\": \"" + end + "\"}, "
                + "{\"type\": \"limespot\", \"id\": \"box1\", \"name\": \"Picked for you\"}]}},"));
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> BrowseTest.texts(features).contains("Deals"));
        MainMenuTypeThree page = BrowseTest.show(menu, BrowseTest.row(features, "Deals"));

        ViewGroup content = page.findViewById(R.id.main_menu_content);
        AppTestSupport.waitFor(() -> BrowseTest.texts(content).contains("Running Shoes"));
        // The second text is the day count: 3 days minus the time already elapsed leaves 2 full
        // days.
        assertEquals("2", BrowseTest.texts(content).get(1));
        // Texts 8 to 10 are the box's title, its first product and that product's add button. The
        // positions depend on the countdown's texts coming before them.
        assertEquals(Arrays.asList("Picked for you", "Running Shoes", "add"), BrowseTest.texts(content).subList(8, 11));

        find(content, "add").performClick();
        // The add request completes asynchronously, so the test waits until the static cart count
        // reaches 1.
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);

        android.content.Intent box = BrowseTest.tapAndGetIntent(page, find(content, "Picked for you"));
        assertEquals(ProductActivity.class.getName(), box.getComponent().getClassName());
        // The TAG extra tells ProductActivity which kind of list to load for this box.
        assertEquals("LIMESPOT", box.getStringExtra("TAG"));
        ProductActivity boxList = org.robolectric.Robolectric.buildActivity(ProductActivity.class, box).setup().get();
        RecyclerView products = boxList.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> BrowseTest.texts(products).contains("Canvas Tote"));
        // Each product contributes its name, its price and an Add button, in the order the server
        // sends them.
        assertEquals(Arrays.asList("Running Shoes", "$59.00", "Add", "Oxford Shirt", "$29.00", "Add", "Canvas Tote", "$15.00", "Add"),
                BrowseTest.texts(products));
    }

    @Test
    public void bannersShowTheirNameAndOpenTheirCategoryAndNewerCategoriesWaitForTheUpdatesBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only c1 is stored as already shown, so any other category the server sends counts as
        // new. commit() writes synchronously, before the app reads the value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("sections_shown_sections", "[\"c1\"]").commit();
        // The Shirts category is attached to both the first banner and the promo.
        String shirts = "\"categoryModel\": {\"category_id\": \"c1\", \"category_name\": \"Shirts\"}";
        // A banner layout with limit 2 holds two banners, the second with no category. A promo
        // holds one banner, and tap_to_refresh turns on the updates bar.
        MainMenuTypeThree menu = BrowseTest.launchWith(AppTestSupport.dataFileWith("\"features\": [",
                "\"features\": [{\"app_feature_id\": \"sections\", \"feature_id\": \"sections\", \"feature_name\": \"Deals\", "
                + "\"elements_json\": {\"tap_to_refresh\": true, \"layouts\": [{\"type\": \"banner\", \"limit\": 2, \"list\": ["
                + "{\"banner_name\": \"Shirt week\", " + shirts + "}, {\"banner_name\": \"Shoe week\"}]}, "
                + "{\"type\": \"promo\", \"list\": [{\"banner_name\": \"Shirt sale\", " + shirts + "}]}]}},"));
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> BrowseTest.texts(features).contains("Deals"));
        MainMenuTypeThree page = BrowseTest.show(menu, BrowseTest.row(features, "Deals"));
        ViewGroup content = page.findViewById(R.id.main_menu_content);

        AppTestSupport.waitFor(() -> BrowseTest.texts(content).contains("Shirts"));
        // The banner shows one entry at a time with a ">" arrow before it. Only the already shown
        // Shirts category appears until the bar is tapped.
        assertEquals(Arrays.asList(">", "Shirt week", "Shirt sale", "Shirts", "New updates are available. Tap to see them."),
                BrowseTest.texts(content));
        find(content, ">").performClick();
        // ">" moves the banner on to its next entry.
        assertEquals("Shoe week", BrowseTest.texts(content).get(1));
        Intent sale = BrowseTest.tapAndGetIntent(page, find(content, "Shirt sale"));
        assertEquals(ProductActivity.class.getName(), sale.getComponent().getClassName());
        // The ID extra carries the banner's category_id.
        assertEquals("c1", sale.getStringExtra("ID"));

        find(content, "New updates are available. Tap to see them.").performClick();
        // After the tap, Shoes and Bags join Shirts and the bar is gone, which leaves 6 texts in
        // all.
        assertEquals(Arrays.asList("Shirt sale", "Shirts", "Shoes", "Bags"), BrowseTest.texts(content).subList(2, 6));
        assertEquals(6, BrowseTest.texts(content).size());
    }

    /** The text view in this view that shows the text. */
    static View find(View view, String text) {
        // This is a depth-first, pre-order search: the view itself is checked before its children,
        // the first match wins, and null means no view has that exact text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a plain View skips the loop and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
