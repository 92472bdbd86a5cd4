package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plobalapps.android.baselib.utils.AppConfig;

/** Categories, product lists, filters and search, each reached from the app's start. */
public class BrowseTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void categoriesFromTheMenuListTheStoresCategoriesAndATapListsItsProducts() throws Exception {
        MainMenuContainerActivity categories = openCategories();
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> texts(list).size() == 3);
        assertEquals(Arrays.asList("Shirts", "Shoes", "Bags"), texts(list));

        ProductActivity products = open(categories, row(list, "Shoes"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> texts(productList).size() == 4);
        assertEquals(Arrays.asList("Running Shoes", "$59.00", "Leather Boots", "$89.00"), texts(productList));
    }

    /** Launches the app to its drawer menu and opens the Categories feature from it. */
    static MainMenuContainerActivity openCategories() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> texts(features).contains("Categories"));
        return open(menu, row(features, "Categories"), MainMenuContainerActivity.class);
    }

    /** Taps the view and starts the activity of the intent that the tap sends. */
    static <T extends Activity> T open(Activity from, View tap, Class<T> type) throws Exception {
        tap.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown in a list's rows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of a list that shows this text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
