/*
 * Drives the customer image containers in Robolectric: each test opens MainActivityContainer with
 * a container_id in its feature_details JSON and reads the fragment shown in its container view.
 * Images load from a local test server into the AppConfig.customerImages list, paged through
 * AppConfig.currentPage, and the tests poll that list and the fragments' views. The signed-in
 * customer is held by SDKUtility and is cleared before and after each test, so a test that needs a
 * customer calls signIn.
 */
package com.normevo.store545.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.R;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import plobalapps.android.baselib.utils.AppConfig;

/** Customer images: the grid, page by page; the list from a tapped image, with likes; an upload; the gallery. */
public class CustomerImagesTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        // Starting signed out means liking asks for a login unless a test calls signIn.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
    }

    @After
    public void signOut() {
        // Cleared again so the customer set by signIn does not carry over into later tests.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(null);
    }

    @Test
    public void theGridOpensTheListWhereASignedInCustomerLikesAnImage() throws Exception {
        MainActivityContainer grid = open("CONTAINER_IMAGES_GRID", new Intent());
        // Signed out, the grid's first load gives eight images.
        AppTestSupport.waitFor(() -> AppConfig.customerImages.size() == 8);
        ImagesGridFragment gridFragment = (ImagesGridFragment) shown(grid);
        // Grid position 3 opens the list at position 2, one lower, in a new container of type
        // CONTAINER_IMAGES_LIST.
        gridFragment.imagesGrid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals("CONTAINER_IMAGES_LIST", new JSONObject(opened.getStringExtra("feature_details")).getString("container_id"));
        assertEquals(2, opened.getIntExtra("position", -1));

        MainActivityContainer list = Robolectric.buildActivity(MainActivityContainer.class, opened).setup().get();
        ImagesListFragment listFragment = (ImagesListFragment) shown(list);
        ImagesListFragment.ImageAdapter.ImageHolder row =
                (ImagesListFragment.ImageAdapter.ImageHolder) listFragment.recyclerView.findViewHolderForAdapterPosition(2);
        row.likeButton.performClick();
        // Liking while signed out starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        signIn();
        row.likeButton.performClick();
        // The count changes on screen at once, before the server has the like.
        assertEquals("2 likes", row.likeCountText.getText().toString());
        // The list again from the server, until the like (sent in the background) shows in it.
        AppConfig.currentPage = 1;
        listFragment.refresh();
        // Each poll waits out a load in progress. If image 2 does not yet count the customer's own
        // like, it starts another refresh from page 1 and polls again.
        AppTestSupport.waitFor(() -> {
            if (listFragment.isLoading) {
                return false;
            }
            if (AppConfig.customerImages.size() > 2 && AppConfig.customerImages.get(2).getMy_image_likes_count() == 1) {
                return true;
            }
            AppConfig.currentPage = 1;
            listFragment.refresh();
            return false;
        });
        // Once the customer's like is stored, the total for image 2 is 2.
        assertEquals(2, AppConfig.customerImages.get(2).getImage_likes_count());
    }

    @Test
    public void aSignedInCustomerSharesAPictureFromTheGallery() throws Exception {
        signIn();
        MainActivityContainer grid = open("CONTAINER_IMAGES_GRID", new Intent());
        // Signed in, the grid holds six images.
        AppTestSupport.waitFor(() -> AppConfig.customerImages.size() == 6);
        ImagesGridFragment fragment = (ImagesGridFragment) shown(grid);
        AppTestSupport.waitFor(() -> fragment.imagesGrid.findViewHolderForAdapterPosition(0) != null);
        // For a signed-in customer, the first cell opens a dialog with a gallery choice.
        fragment.imagesGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        fragment.alertDialog.findViewById(R.id.images_from_gallery).performClick();
        // Request code 4 serves both the storage permission and the pick; granting the permission
        // makes the fragment start an ACTION_GET_CONTENT pick for a result.
        fragment.onRequestPermissionsResult(4, new String[]{"storage"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(grid).getNextStartedActivityForResult().intent.getAction());

        Uri picture = Uri.parse("content://pictures/1");
        // The content resolver is given three bytes for the picked uri, so the upload has data to
        // read.
        shadowOf(grid.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        fragment.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(picture));
        AppTestSupport.waitFor(() -> "Your image has been shared.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGalleryShowsATappedThumbnailLarge() throws Exception {
        // Starts from an empty list so the thumbnails come from this test's load.
        AppConfig.customerImages.clear();
        MainActivityContainer gallery = open("CONTAINER_IMAGES_GALLERY", new Intent());
        RecyclerView thumbnails = gallery.findViewById(R.id.gallery_thumbnails);
        AppTestSupport.waitFor(() -> thumbnails.getChildCount() > 2);
        ImageView large = gallery.findViewById(R.id.gallery_large_image);
        // The large image's tag holds the url it shows: first the first image's, then the tapped
        // third thumbnail's.
        assertTrue(((String) large.getTag()).endsWith("images/ef9a9a.png"));
        thumbnails.getChildAt(2).performClick();
        assertTrue(((String) large.getTag()).endsWith("images/90caf9.png"));
        View progress = gallery.findViewById(R.id.gallery_large_progress);
        // Picasso hands its results over in batches 200 ms apart (the clock only moves when told).
        AppTestSupport.waitFor(() -> {
            // Each poll moves the clock 250 ms, past one 200 ms batch, so the load result can
            // arrive and hide the progress view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return progress.getVisibility() == View.GONE;
        });
    }

    private static void signIn() {
        // A customer with an id, a first name and an access token is what the fragments read as
        // the signed-in customer.
        CustomerModel customer = new CustomerModel();
        customer.id = "cust-dee";
        customer.firstName = "Dee";
        customer.customerAccessToken = new CustomerModel.CustomerAccessToken();
        customer.customerAccessToken.accessToken = "token";
        SDKUtility.getInstance(RuntimeEnvironment.getApplication()).setCustomer(customer);
    }

    private static MainActivityContainer open(String container, Intent intent) throws Exception {
        // The class is set on the given intent, and feature_details carries only container_id.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivityContainer.class);
        intent.putExtra("feature_details", new JSONObject().put("container_id", container).toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
    }

    private static Fragment shown(MainActivityContainer host) {
        // The fragment in R.id.container is the one the container shows for its container_id.
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
