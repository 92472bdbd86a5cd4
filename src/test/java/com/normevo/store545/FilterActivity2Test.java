/*
 * Opens the Shoes product list through the categories screen, with the data file edited to give
 * one shoe a Color option, then drives the sort and filter screen that the list's toolbar menu
 * starts. Robolectric neither runs the started screen nor passes back its result, so openFilters
 * builds FilterActivity2 from the captured intent, and confirm and the cancel path hand the result
 * to the list with receiveResult. The fields carry the list and the last intent between setup,
 * tests and helpers, so openFilters must run before any result is handed back.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.FilterActivity2;
import com.normevo.store545.activities.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import plobalapps.android.baselib.utils.AppConfig;

/** The product list's sort and filter screen, reached from the app's start through a category. */
public class FilterActivity2Test extends AppTestCase {
    private ProductActivity products;
    private RecyclerView productList;
    /**
     * The intent of the filter screen opened last; receiveResult needs it to match the result to
     * the list's request.
     */
    private Intent filterIntent;

    /** Running Shoes come in Blue and Brown, Leather Boots in no colour; the Shoes list is open. */
    @Before
    public void openTheShoes() throws Exception {
        AppConfig.fragmentStack.clear();
        // The match text runs from the last Size value to the first variant id, p4-v1, which
        // places the Color option in that product's options.
        MainMenuTypeThree categories = BrowseTest.openCategories(AppTestSupport.dataFileWith("\"42\"\n          ]\n        }\n      ],\n      \"variants\": [\n        {\n          \"variants_Id\": \"p4-v1\"",
                "\"42\"]}, {\"name\": \"Color\", \"values\": [\"Blue\", \"Brown\"]}],\n      \"variants\": [\n        {\n          \"variants_Id\": \"p4-v1\""));
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> BrowseTest.texts(list).contains("Shoes"));
        products = BrowseTest.open(categories, BrowseTest.row(list, "Shoes"), ProductActivity.class);
        productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> BrowseTest.texts(productList).contains("Leather Boots"));
    }

    @Test
    public void valuesChosenUnderAFilterAndAppliedLeaveOnlyTheMatchingProducts() throws Exception {
        FilterActivity2 filters = openFilters();
        ListView headers = filters.findViewById(R.id.filter_headers);
        ListView values = filters.findViewById(R.id.filter_values_list);
        assertEquals(Arrays.asList("Size", "Color"), BrowseTest.texts(headers));
        // Before any header is picked, the values shown are those of the first header, Size.
        assertEquals(Arrays.asList("40", "41", "42"), BrowseTest.texts(values));

        shadowOf(headers).clickFirstItemContainingText("Color");
        ((SearchView) filters.findViewById(R.id.filter_search)).setQuery("bro", false);
        // The values' adapter has changed, so the rows are laid out again before getChildAt reads
        // them.
        shadowOf(values).populateItems();
        assertEquals(Arrays.asList("Brown"), BrowseTest.texts(values));
        values.getChildAt(0).performClick();
        filters.findViewById(R.id.filter_apply).performClick();
        confirm(filters);
        // Only Running Shoes has Brown; each product gives three row texts: its title, its price
        // and the Add button.
        AppTestSupport.waitFor(() -> BrowseTest.texts(productList).equals(Arrays.asList("Running Shoes", "$59.00", "Add")));
    }

    @Test
    public void resetClearsTheCheckedValuesAndTheSortChosenInItsDialogApplies() throws Exception {
        FilterActivity2 filters = openFilters();
        ListView headers = filters.findViewById(R.id.filter_headers);
        ListView values = filters.findViewById(R.id.filter_values_list);
        shadowOf(headers).clickFirstItemContainingText("Color");
        shadowOf(values).populateItems();
        values.getChildAt(0).performClick();
        filters.findViewById(R.id.filter_reset).performClick();
        shadowOf(values).populateItems();
        // Blue, the first Color value, was checked before Reset and is now clear.
        assertFalse(((CheckBox) values.getChildAt(0)).isChecked());

        filters.findViewById(R.id.filter_sort).performClick();
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        ListView options = (ListView) shadowOf(sort).getView();
        shadowOf(options).populateItems();
        shadowOf(options).clickFirstItemContainingText("Price: high to low");
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the sort dialog's OK finish on the main looper, after which the latest dialog is
        // the one that confirm answers.
        shadowOf(Looper.getMainLooper()).idle();
        confirm(filters);
        // The reset cleared the colour, so both shoes show, with Leather Boots at $89.00 first
        // under high to low.
        AppTestSupport.waitFor(() -> BrowseTest.texts(productList).equals(Arrays.asList("Leather Boots", "$89.00", "Add", "Running Shoes", "$59.00", "Add")));
    }

    @Test
    public void valuesLeftWithoutConfirmingTheApplyAreNotTheLists() throws Exception {
        FilterActivity2 filters = openFilters();
        ListView values = filters.findViewById(R.id.filter_values_list);
        shadowOf(values).populateItems();
        values.getChildAt(1).performClick();
        filters.findViewById(R.id.filter_apply).performClick();
        // Cancelling the apply question leaves the screen open, so back is what finishes it, and
        // the list then gets RESULT_CANCELED.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        filters.onBackPressed();
        assertTrue(filters.isFinishing());
        shadowOf(products).receiveResult(filterIntent, Activity.RESULT_CANCELED, null);

        ListView again = openFilters().findViewById(R.id.filter_values_list);
        shadowOf(again).populateItems();
        // A new screen shows 41 unchecked, so a choice that was neither applied nor confirmed is
        // not kept.
        assertEquals("41", ((CheckBox) again.getChildAt(1)).getText().toString());
        assertFalse(((CheckBox) again.getChildAt(1)).isChecked());
    }

    private FilterActivity2 openFilters() {
        ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.filter_sort_menu, 0);
        // getNextStartedActivity takes the intent off the queue, so each call opens one new screen
        // from the latest menu action.
        filterIntent = shadowOf(products).getNextStartedActivity();
        return Robolectric.buildActivity(FilterActivity2.class, filterIntent).setup().get();
    }

    /** Answers OK to the apply question; the list gets the screen's result. */
    private void confirm(FilterActivity2 filters) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK's work runs on the main looper, which must idle before the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(filters.isFinishing());
        shadowOf(products).receiveResult(filterIntent, Activity.RESULT_OK, null);
    }
}
