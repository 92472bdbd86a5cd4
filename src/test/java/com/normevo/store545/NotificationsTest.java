/*
 * Robolectric tests of the pull notifications feature, which startServer puts first in the served
 * features. openList opens it from the menu and waits for the first page of 10 rows. row reads a
 * row's text, or null while that position is not laid out, so waitFor can poll on it; tap scrolls
 * a row into view, clicks it and returns whatever activity was started. The tests cover paging to
 * the end, a tap during a list change, arrival from a push, each row type's target, retry after a
 * failed first page, and the unread count.
 */
package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.HandleNotificationActivity;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.adapters.NotificationsAdapter;
import com.normevo.store545.listeners.SettingsFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import plobalapps.android.baselib.common.PreferenceHelper;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppConfig;

/** The pull notifications, a feature of the drawer menu: pages of the list and what a row opens. */
public class NotificationsTest extends AppTestCase {

    @Before
    public void startServer() throws Exception {
        // The fragment stack is static and survives from test to test, so it is emptied before
        // each one.
        AppConfig.fragmentStack.clear();
        AppTestSupport.useServer(AppTestSupport.startServer(AppTestSupport.dataFileWith("\"features\": [",
                "\"features\": [{\"app_feature_id\": \"notifications\", \"feature_id\": \"notifications\","
                        + " \"feature_name\": \"Notifications\", \"layout_id\": \"1\", \"elements_json\": {},"
                        + " \"communication_details_json\": {}},")));
    }

    private static RecyclerView openList() throws Exception {
        View view = HomeTest.openFromMenu("Notifications");
        RecyclerView list = view.findViewById(R.id.pull_notifications_recylerview);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    private static String row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View row = list.getLayoutManager().findViewByPosition(position);
        // Each row is a TextView itself; null means the position is not laid out yet.
        return row == null ? null : ((TextView) row).getText().toString();
    }

    private static Intent tap(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppTestSupport.waitFor(() -> row(list, position) != null);
        list.getLayoutManager().findViewByPosition(position).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theListLoadsPageByPageUntilThereAreNoMore() throws Exception {
        RecyclerView list = openList();
        assertEquals("Oxford Shirt is back", row(list, 0));
        // Scrolling near the end loads the next page: the count goes from 10 to 12, then to 13
        // when an end row "No more notifications." follows the last item.
        list.scrollToPosition(9);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        AppTestSupport.waitFor(() -> "Welcome to Normevo".equals(row(list, 11)));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        AppTestSupport.waitFor(() -> "No more notifications.".equals(row(list, 12)));
    }

    @Test
    public void aTapOnARowAsTheListChangesOpensNothing() throws Exception {
        RecyclerView list = openList();
        AppTestSupport.waitFor(() -> row(list, 0) != null);
        View first = list.getLayoutManager().findViewByPosition(0);
        // Emptying the queue ensures a started activity found at the end can only come from this
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The next page's loading row comes in; the tap lands before the list lays out anew.
        ((NotificationsAdapter) list.getAdapter()).addLoadingFooter();
        first.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNotificationTappedFromOutsideOpensItsFeature() throws Exception {
        HomeTest.launchToMenu();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HandleNotificationActivity.class)
                .putExtra("json", "{\"app_feature_id\": \"notifications\", \"notification_received_time\": 1700001300}");
        // The handler saves notification_received_time as "last_visited_notification_id" and
        // starts MainMenuTypeThree; that menu then opens the notifications feature in
        // MainMenuContainerActivity.
        HandleNotificationActivity handler = Robolectric.buildActivity(HandleNotificationActivity.class, push).setup().get();
        Intent menuIntent = shadowOf(handler).getNextStartedActivity();
        assertEquals(MainMenuTypeThree.class.getName(), menuIntent.getComponent().getClassName());
        assertEquals(1700001300L, PreferenceHelper.getInstance().getLong(handler, handler.getPackageName(),
                "last_visited_notification_id", -1L));

        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, menuIntent).setup().get();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuContainerActivity.class.getName(), opened.getComponent().getClassName());
        MainMenuContainerActivity container = Robolectric.buildActivity(MainMenuContainerActivity.class, opened).setup().get();
        RecyclerView list = container.findViewById(R.id.pull_notifications_recylerview);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aTapOpensTheProductListProductPageOrFeatureItNames() throws Exception {
        MainMenuTypeThree menu = HomeTest.launchToMenu();
        RecyclerView list = HomeTest.openFromMenu(menu, "Notifications", () -> { }).findViewById(R.id.pull_notifications_recylerview);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 names a product and opens ProductDetailsActivity with a ProductModel under "TAG",
        // whose id is "p1".
        Intent product = tap(list, 0);
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", ((ProductModel) product.getParcelableExtra("TAG")).getProduct_id());

        Intent collection = tap(list, 1);
        assertEquals(ProductActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("c1", collection.getStringExtra("ID"));

        // Row 2 names a web page, opened as an ACTION_VIEW intent on a URL ending "/web/lookbook".
        Intent page = tap(list, 2);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/web/lookbook"));

        // A feature of the menu: the menu shows it in place of the list.
        tap(list, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof SettingsFragment);
    }

    @Test
    public void aFailedFirstPageShowsTheErrorScreenAndRetryLoadsIt() throws Exception {
        // The URL is read before the server stops so the restarted server can reuse its port.
        String url = AppTestSupport.serverUrl();
        // AppTestSupport::stopServer is passed so the server is down for the list's first request,
        // which makes it fail.
        View view = HomeTest.openFromMenu(HomeTest.launchToMenu(), "Notifications", AppTestSupport::stopServer);
        View error = view.findViewById(R.id.pull_notifications_error_screen);
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        TextView retry = view.findViewById(R.id.pull_notifications_error_screen_button);
        assertEquals("Try again", retry.getText().toString());

        AppTestSupport.startServer(AppTestSupport.dataFileWith("\"features\": [", "\"features\": ["),
                Integer.parseInt(url.replaceAll(".*:(\\d+)/", "$1")));
        retry.performClick();
        RecyclerView list = view.findViewById(R.id.pull_notifications_recylerview);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // After a successful retry the error screen is hidden again.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void theMenuCountsTheNotificationsSinceTheLastVisit() throws Exception {
        // The count is static, so it is zeroed; with the last visit stored as 1700001000, the
        // launch must count 2 notifications as unread.
        AppConfig.unreadNotificationCount = 0;
        PreferenceHelper.getInstance().putLong(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageName(), "last_visited_notification_id", 1700001000L);
        HomeTest.launchToMenu();
        AppTestSupport.waitFor(() -> AppConfig.unreadNotificationCount == 2);
    }
}
