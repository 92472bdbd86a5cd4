/*
 * Checks product strips and recently viewed products, reached from the app's start against a local
 * server. leatherBootsPage is the shared path from categories through Shoes to the Leather Boots
 * page (p5), waiting at each step for the list to load. The first test taps a product in the
 * page's line_a recommendations strip. The second adds a Recently viewed feature to the data file,
 * views p5, records four more products through SessionHelper, and expects the recently viewed
 * screen to list only p5.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppConfig;

/** Product strips (ProductListAdapter) and recently viewed products, reached from the app's start. */
public class ProductStripsTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // The fragment stack is static, so it is cleared before each test starts the server.
        AppConfig.fragmentStack.clear();
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void aProductPagesRecommendationsStripOpensTheTappedProductsPage() throws Exception {
        MainMenuTypeThree categories = BrowseTest.openCategories();
        ProductDetailsActivity page = leatherBootsPage(categories);

        // line_a may not exist until the page fills in, so the null check comes first; otherwise
        // the cast would throw.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.line_a) != null && ((RecyclerView) page.findViewById(R.id.line_a)).getChildCount() == 1);
        RecyclerView strip = page.findViewById(R.id.line_a);
        // A discounted product: its price, then the original price.
        assertEquals(Arrays.asList("Running Shoes", "$59.00", "$75.00"), BrowseTest.texts(strip.getChildAt(0)).subList(0, 3));
        strip.getChildAt(0).performClick();
        // The product page is started through the application, so its shadow holds the intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The product travels as a parcelable under TAG.
        assertEquals("p4", ((ProductModel) opened.getParcelableExtra("TAG")).getProduct_id());
    }

    @Test
    public void aViewedProductIsListedAfterTheFourLatestAndATapOpensItsPage() throws Exception {
        // The Recently viewed feature is spliced in at the start of the data file's features list.
        MainMenuTypeThree menu = BrowseTest.launchWith(AppTestSupport.dataFileWith("\"features\": [", "\"features\": ["
                + "{\"app_feature_id\": \"recently_viewed\", \"feature_id\": \"recently_viewed\", \"feature_name\": \"Recently viewed\"},"));
        RecyclerView features = menu.findViewById(R.id.menu_recycler_view);
        AppTestSupport.waitFor(() -> BrowseTest.texts(features).contains("Categories"));
        MainMenuTypeThree categories = BrowseTest.show(menu, BrowseTest.row(features, "Categories"));
        ProductDetailsActivity page = leatherBootsPage(categories);
        // Four products viewed since: the screen lists the views before the latest four.
        for (String id : new String[] {"p1", "p2", "p3", "p6"}) {
            ProductModel later = new ProductModel();
            later.setProduct_id(id);
            later.setTitle("Product " + id);
            // Added after p5 was viewed, so p5 ends up fifth most recent.
            SessionHelper.getInstance(page).addRecentProduct(later);
        }

        MainMenuTypeThree recent = BrowseTest.show(menu, BrowseTest.row(features, "Recently viewed"));
        RecyclerView recentList = recent.findViewById(R.id.recyclerview);
        // One row means the four later products are left out and only p5 remains.
        AppTestSupport.waitFor(() -> recentList.getChildCount() == 1);
        assertEquals(Arrays.asList("Leather Boots"), BrowseTest.texts(recentList));
        Intent product = BrowseTest.tapAndGetIntent(recent, recentList.getChildAt(0));
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The tapped row opens p5's page.
        assertEquals("p5", ((ProductModel) product.getParcelableExtra("TAG")).getProduct_id());
    }

    /** From the categories screen: Shoes, then the page of Leather Boots (p5), once it shows. */
    static ProductDetailsActivity leatherBootsPage(MainMenuTypeThree categories) throws Exception {
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> BrowseTest.texts(list).contains("Shoes"));
        ProductActivity products = BrowseTest.open(categories, BrowseTest.row(list, "Shoes"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> BrowseTest.texts(productList).contains("Leather Boots"));
        ProductDetailsActivity page = BrowseTest.open(products, BrowseTest.row(productList, "Leather Boots"), ProductDetailsActivity.class);
        // The page counts as ready once its details layout is visible.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.product_details_layout).getVisibility() == android.view.View.VISIBLE);
        return page;
    }
}
