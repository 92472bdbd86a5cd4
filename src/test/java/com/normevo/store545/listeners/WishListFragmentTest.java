/*
 * Exercises the wish-list screen, a MainActivityContainer opened on the CONTAINER_WISHLIST feature
 * with its products passed as an extra. The test talks to the screen's service through send, which
 * sends request 10 with a TAG bundle ("add" or "list") and waits for the reply delivered to a
 * Messenger on the main looper. One test adds products, lists them, removes one, and adds the rest
 * to the cart through a ConfirmDialog that requires a size. The other test checks that a second
 * tap on a row that is already being removed has no effect.
 */
package com.normevo.store545.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.R;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppConfig;

/** The wish list: products join it by request 10 as the product lists send it; remove; add to cart. */
public class WishListFragmentTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // AppConfig's static cart fields outlive a test, so they are reset; the add-to-cart check
        // later waits for cartCount to reach exactly 1.
        AppConfig.cartCount = 0;
        AppConfig.cartToken = null;
        // Starts a fresh server and makes it the one the app uses.
        AppTestSupport.useServer(AppTestSupport.startServer(null));
    }

    /** The wish list's screen, listing the given products. */
    private static MainActivityContainer openWishList(ArrayList<ProductModel> listed) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class);
        // The container_id inside feature_details selects the wish-list container that the screen
        // shows.
        intent.putExtra("feature_details", new JSONObject().put("container_id", "CONTAINER_WISHLIST").toString());
        intent.putExtra("TAG", "list");
        intent.putParcelableArrayListExtra("wish_list", listed);
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
    }

    @Test
    public void listedProductsCanBeRemovedOrAddedToTheCartThroughTheirOptions() throws Exception {
        ArrayList<ProductModel> listed = new ArrayList<>();
        listed.add(product("p1", "Oxford Shirt"));
        listed.add(product("p6", "Canvas Tote"));
        MainActivityContainer host = openWishList(listed);
        for (ProductModel product : listed) {
            Bundle add = new Bundle();
            add.putString("TAG", "add");
            add.putParcelable("wish_list", product);
            // Each "add" request is answered with a confirmation text under RESPONSE.
            assertEquals("Added to your wish list", send(host, add).getString("RESPONSE"));
        }

        RecyclerView rows = host.findViewById(R.id.wish_list_items);
        // Rows appear only after layout, so the test waits until both are there.
        AppTestSupport.waitFor(() -> rows.getChildCount() == 2);
        // Removes the second row (Canvas Tote), which leaves p1, as the "list" reply confirms.
        rows.getChildAt(1).findViewById(R.id.wish_list_remove).performClick();
        AppTestSupport.waitFor(() -> "Removed from your wish list".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getItemCount());
        Bundle list = new Bundle();
        list.putString("TAG", "list");
        // The "list" reply holds the items as a JSON array in string form.
        JSONArray items = new JSONArray(send(host, list).getString("items"));
        assertEquals(1, items.length());
        assertEquals("p1", items.getJSONObject(0).getString("product_id"));

        rows.getChildAt(0).findViewById(R.id.wish_list_add_to_cart).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_add_to_cart).performClick();
        // Adding before a size is picked is refused with a toast, and the dialog stays open.
        assertEquals("Please select Size", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) dialog.findViewById(R.id.dialog_add_to_cart).getParent()).findViewWithTag("M").performClick();
        dialog.findViewById(R.id.dialog_add_to_cart).performClick();
        // The cart count changes asynchronously after the add, so the test waits for it.
        AppTestSupport.waitFor(() -> AppConfig.cartCount == 1);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aSecondTapOnTheRemoveOfARowBeingRemovedDoesNothing() throws Exception {
        ArrayList<ProductModel> listed = new ArrayList<>();
        listed.add(product("p1", "Oxford Shirt"));
        listed.add(product("p6", "Canvas Tote"));
        MainActivityContainer host = openWishList(listed);
        RecyclerView rows = host.findViewById(R.id.wish_list_items);
        AppTestSupport.waitFor(() -> rows.getChildCount() == 2);

        View remove = rows.getChildAt(1).findViewById(R.id.wish_list_remove);
        remove.performClick();
        // Tapped again before the list lays out anew: the row no longer has a place in the list.
        remove.performClick();
        // The count stays at 1, so the second tap did not remove p1 as well.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    private static ProductModel product(String id, String title) {
        ProductModel product = new ProductModel();
        product.setProduct_id(id);
        product.setTitle(title);
        return product;
    }

    /** Sends a request to the service as the host's screens do, and waits for its reply. */
    private static Bundle send(MainActivityContainer host, Bundle data) throws Exception {
        // A one-element array lets the anonymous handler store the reply, since a captured local
        // variable cannot be reassigned.
        Bundle[] reply = new Bundle[1];
        // The reply is delivered through a handler on the main looper, and the loop below waits
        // until it has arrived.
        host.sendMessage(10, data, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        }));
        AppTestSupport.waitFor(() -> reply[0] != null);
        return reply[0];
    }
}
