/*
 * Drives the live stream screen in Robolectric against a local test server. Each test starts a
 * server, either with its default data or with a livestreaming entry spliced in by streamData. It
 * then reaches LiveStreamingActivity through the splash screen and main menu, or builds it
 * directly, and waits on its views. launchToMenu and openFromMenu give the start-up path, while
 * productTitled, action and find locate a product, a grid cell's action view and a tagged option
 * view. A test that needs two server states stops one server before starting the next.
 */
package com.normevo.store545.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normevo.store545.AppTestCase;
import com.normevo.store545.AppTestSupport;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import plobalapps.android.baselib.utils.AppConfig;

/** The live stream: the main menu's banner opens it; its state, products, buy now and waitlist. */
public class LiveStreamingTest extends AppTestCase {

    /**
     * Builds server data with a livestreaming object placed ahead of the "app" key. The
     * replacement ends with the same "app" text it replaces, so the app entry survives. The stream
     * has one arranged product, p1, and its times are given in seconds.
     */
    private static String streamData(String status, int startIn, int saleEndsIn) throws Exception {
        return AppTestSupport.dataFileWith("\"app\": {", "\"livestreaming\": {\"id\": \"ls2\", \"status\": \"" + status
                + "\", \"start_in\": " + startIn + ", \"sale_ends_in\": " + saleEndsIn
                + ", \"last_modified\": \"t1\", \"video_url\": \"videos/live.mp4\", \"arrangement\": [{\"id\": \"p1\"}]}, \"app\": {");
    }

    @Test
    public void menuBannerShowsWhileTheServerHasAStreamAndOpensIt() throws Exception {
        // Null data means the server's default data, which holds a stream, so the banner should
        // appear.
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        MainMenuTypeThree menu = launchToMenu();
        View banner = menu.findViewById(R.id.live_stream_banner);
        // The banner shows only after the menu hears back from the server, so the test polls
        // instead of asserting at once.
        AppTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        assertEquals(LiveStreamingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduledStreamCountsDownToItsStart() throws Exception {
        // 2 * 3600 + 90 is 7290 seconds, that is 2 hours, 1 minute and 30 seconds, so the
        // countdown should read hour tens 0, hour units 2 and minute units 1.
        AppTestSupport.useServer(AppTestSupport.startServer(streamData("scheduled", 2 * 3600 + 90, 0)));
        LiveStreamingActivity live = openFromMenu();
        // Waiting on the hour units digit as well as the layout makes sure the digits are filled
        // before they are read.
        AppTestSupport.waitFor(() -> live.countdownLayout.getVisibility() == View.VISIBLE
                && "2".contentEquals(live.hourUnitsText.getText()));
        assertEquals("0", live.hourTensText.getText().toString());
        assertEquals("1", live.minuteUnitsText.getText().toString());
        // While counting down, the status message stays hidden.
        assertEquals(View.GONE, live.statusMessageView.getVisibility());
    }

    @Test
    public void endedAndDeletedStreamsShowTheirMessage() throws Exception {
        // An ended stream both started (start_in -3600) and stopped selling (sale_ends_in -60) in
        // the past; the screen is built straight from its class, with no menu.
        AppTestSupport.useServer(AppTestSupport.startServer(streamData("ended", -3600, -60)));
        LiveStreamingActivity ended = Robolectric.buildActivity(LiveStreamingActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ended.getString(R.string.live_streaming_ended).contentEquals(ended.statusMessageView.getText()));
        assertEquals(View.GONE, ended.showProductsButton.getVisibility());
        // The server is stopped before the next one starts, so the second activity reads the
        // deleted stream and not the ended one.
        AppTestSupport.stopServer();

        AppTestSupport.useServer(AppTestSupport.startServer(streamData("deleted", -3600, 0)));
        LiveStreamingActivity deleted = Robolectric.buildActivity(LiveStreamingActivity.class).setup().get();
        AppTestSupport.waitFor(() -> deleted.getString(R.string.live_streaming_cancel).contentEquals(deleted.statusMessageView.getText()));
        assertEquals(View.VISIBLE, deleted.coverLayout.getVisibility());
    }

    @Test
    public void offlineTheScreenShowsOnlyTheNoInternetMessage() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity should skip the stream and show only the
        // no-internet message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class).setup().get();
        AppTestSupport.waitFor(() -> live.messageLayout.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.internet_unavailble), live.messageText.getText().toString());
        assertEquals(View.GONE, live.streamLayout.getVisibility());
    }

    @Test
    public void liveProductsAskForOptionsBuyNowGoesToCheckoutAndSoldOutJoinsTheWaitlist() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(null));
        AppConfig.cartToken = "";
        LiveStreamingActivity live = openFromMenu();
        // The default data holds three live products; the button is awaited together with them
        // because it appears once they load.
        AppTestSupport.waitFor(() -> live.products.size() == 3 && live.showProductsButton.getVisibility() == View.VISIBLE);
        live.showProductsButton.performClick();
        ViewGroup grid = live.findViewById(R.id.live_grid);
        AppTestSupport.waitFor(() -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[] {"Oxford Shirt", "Denim Shirt", "Canvas Tote"}[i],
                    ((TextView) grid.getChildAt(i).findViewById(R.id.live_cell_title)).getText().toString());
        }

        // Oxford Shirt has a Size option with nothing chosen yet, so its action only shows a toast
        // asking for the size.
        action(grid, "Oxford Shirt").performClick();
        assertEquals(live.getString(R.string.please_select) + " Size", ShadowToast.getTextOfLatestToast());

        // The pager jumps straight to Oxford Shirt's page, without smooth scrolling, so that
        // page's option buttons are built before they are searched for.
        live.viewPager.setCurrentItem(live.products.indexOf(productTitled(live, "Oxford Shirt")), false);
        AppTestSupport.waitFor(() -> find(live.viewPager, "M") != null);
        find(live.viewPager, "M").performClick();
        // With size M chosen, the same action now buys: it starts the checkout container and the
        // cart count becomes 1.
        action(grid, "Oxford Shirt").performClick();
        AppTestSupport.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(live).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), checkout.getComponent().getClassName());
        assertEquals(1, AppConfig.cartCount);

        // Denim Shirt is sold out in the default data, so its action reads as the waitlist label
        // and tapping it adds the customer to the waitlist.
        TextView soldOut = action(grid, "Denim Shirt");
        assertEquals(live.getString(R.string.live_streaming_waitlist), soldOut.getText().toString());
        soldOut.performClick();
        assertEquals("Added To Waitlist", ShadowToast.getTextOfLatestToast());
    }

    /** Runs SplashActivity until it starts the menu, and starts that menu from its intent. */
    private static MainMenuTypeThree launchToMenu() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it on the next line.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainMenuTypeThree.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The launch to the menu, its live banner tapped, and the live screen it opens. */
    private static LiveStreamingActivity openFromMenu() throws Exception {
        MainMenuTypeThree menu = launchToMenu();
        View banner = menu.findViewById(R.id.live_stream_banner);
        AppTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        // The menu's started intent is reused so the live screen gets the same extras the banner
        // sent.
        return Robolectric.buildActivity(LiveStreamingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Matches on the exact title and fails the test with an AssertionError when no loaded product
     * matches.
     */
    private static plobalapps.android.baselib.model.ProductModel productTitled(LiveStreamingActivity live, String title) {
        for (plobalapps.android.baselib.model.ProductModel product : live.products) {
            if (title.equals(product.getTitle())) {
                return product;
            }
        }
        throw new AssertionError("no product " + title);
    }

    /**
     * Returns the action view of the first grid cell whose title text equals title, or fails the
     * test; each cell layout must hold both live_cell_title and live_cell_action.
     */
    private static TextView action(ViewGroup grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (title.contentEquals(((TextView) cell.findViewById(R.id.live_cell_title)).getText())) {
                return cell.findViewById(R.id.live_cell_action);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    /** The view tagged with this option value, in the pager's shown page. */
    private static View find(View view, String tag) {
        // Depth-first search: a view matches only if its tag equals the value and isShown is true,
        // which needs the view and each ancestor visible and attached. The first match in child
        // order wins, and null means there is none.
        if (tag.equals(view.getTag()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
