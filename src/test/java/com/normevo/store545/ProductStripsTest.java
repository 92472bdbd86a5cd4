package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppConfig;

/** Product strips (ProductListAdapter), reached from the app's start. */
public class ProductStripsTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppConfig.fragmentStack.clear();
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    @Test
    public void aProductPagesRecommendationsStripOpensTheTappedProductsPage() throws Exception {
        MainMenuContainerActivity categories = BrowseTest.openCategories();
        RecyclerView list = categories.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> BrowseTest.texts(list).contains("Shoes"));
        ProductActivity products = BrowseTest.open(categories, BrowseTest.row(list, "Shoes"), ProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.recyclerview);
        AppTestSupport.waitFor(() -> BrowseTest.texts(productList).contains("Leather Boots"));
        ProductDetailsActivity page = BrowseTest.open(products, BrowseTest.row(productList, "Leather Boots"), ProductDetailsActivity.class);

        AppTestSupport.waitFor(() -> page.findViewById(R.id.line_a) != null && ((RecyclerView) page.findViewById(R.id.line_a)).getChildCount() == 1);
        RecyclerView strip = page.findViewById(R.id.line_a);
        assertEquals("Running Shoes", ((android.widget.TextView) strip.getChildAt(0).findViewById(R.id.product_title)).getText().toString());
        strip.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p4", ((ProductModel) opened.getParcelableExtra("TAG")).getProduct_id());
    }
}
