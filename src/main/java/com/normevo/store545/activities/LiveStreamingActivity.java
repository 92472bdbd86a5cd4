/*
 * Drives the live-stream screen. onCreate binds the views, the product pager and a two-column
 * grid, then starts a daemon Timer that runs LiveStreamingUpdateTask at once and every 15 s.
 * loadStreamDetails fetches the stream's JSON on an io thread and passes it to
 * LiveStreamingSubscriber on the main thread; when the countdown reaches its end, the state is
 * fetched again. startStream plays a URL through a MediaPlayer drawn on a SurfaceView, and
 * resetStream frees it. loadProduct fetches products one at a time and adds each to the list that
 * both adapters read. Service requests carry replyMessenger, so replies reach ReplyHandler on the
 * main looper. onDestroy stops the timers, the player and pending product loads.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.Variant;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * The store's live stream: its state as the server gives it (LiveStreamingSubscriber: countdown,
 * live, ended, deleted), polled while the screen is open (LiveStreamingUpdateTask), the stream's
 * video, and its products in a pager (options, ProductOptionAdapter) and a grid (buy now or
 * waitlist, ProductGridAdapter, AddToCartClickListener). Buy now (request 31) goes on to checkout.
 */
public class LiveStreamingActivity extends BaseActivity {
    private static final String TAG = "LiveStreaming-";
    /** How often the stream's state is asked again, in ms. */
    private static final long POLL_INTERVAL = 15000;

    /**
     * Both names refer to the base class's connectionDetector, assigned in onCreate.
     */
    NetworkHelper networkChecker;
    NetworkHelper networkUtil;
    /**
     * Holds the product loads; disposing it in onDestroy drops results that arrive after the
     * screen is gone.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The single current player: null before startStream and after resetStream.
     */
    MediaPlayer player;
    View playerView, progressBar, progressLayout, errorLayout, errorView, coverLayout, countdownLayout, scheduledLayout,
            statusContainer, productsContainer, productsPanel, liveControlsLayout, liveBadge, liveIndicator,
            showProductsButton, viewerCountLayout, offlineLayout, messageLayout, messageImage, loadingView, streamLayout,
            contentLayout, overlayLayout;
    TextView statusMessageView, saleStatusView, messageText, dayTensText, dayUnitsText, hourTensText, hourUnitsText,
            minuteTensText, minuteUnitsText, secondTensText, secondUnitsText;
    ProgressDialog progressDialog;
    ProgressDialog loadingDialog;
    ViewPager2 viewPager;
    /**
     * productItems below is this same list, so the grid and the pager show the same products at
     * the same positions.
     */
    final ArrayList<ProductModel> products = new ArrayList<>();
    final ArrayList<ProductModel> productItems = products;
    final ArrayList<String> comments = new ArrayList<>();
    ProductModel selectedProduct;
    ProductOptionAdapter productAdapter;
    ProductGridAdapter productsAdapter;
    /**
     * Shared by the pager's adapter for the option lists, variant lookup and price index.
     */
    final VariantHelper variantHelper = new VariantHelper();
    String liveStreamId, liveStreamName, streamUrl;
    /**
     * isStreaming stops startStream from building a second player until resetStream clears it;
     * isLive is set with the live badge and cleared by resetStream.
     */
    boolean isLive, isStreaming, productsLoaded;
    /**
     * Runs LiveStreamingUpdateTask on its own thread, not the main thread; cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * At most one exists at a time: startCountdown cancels the previous one before making another.
     */
    private LiveStreamCountdownTimer countdownTimer;
    /**
     * Reply address sent with every service request, so replies reach ReplyHandler.
     */
    private Messenger replyMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_live_streaming);
        try {
            networkChecker = connectionDetector;
            networkUtil = connectionDetector;
            // Created before any request can go out, since sendRequest passes it with each
            // message.
            replyMessenger = new Messenger(new ReplyHandler(this));
            progressDialog = new ProgressDialog(this);
            // One dialog under two names; ReplyHandler dismisses it when any reply arrives.
            loadingDialog = progressDialog;
            playerView = findViewById(R.id.live_player);
            progressBar = findViewById(R.id.live_progress);
            progressLayout = findViewById(R.id.live_progress_layout);
            errorLayout = findViewById(R.id.live_error_layout);
            errorView = findViewById(R.id.live_error);
            coverLayout = findViewById(R.id.live_cover);
            countdownLayout = findViewById(R.id.live_countdown);
            scheduledLayout = findViewById(R.id.live_scheduled);
            statusContainer = findViewById(R.id.live_status);
            productsContainer = findViewById(R.id.live_products);
            productsPanel = findViewById(R.id.live_products_panel);
            liveControlsLayout = findViewById(R.id.live_controls);
            liveBadge = findViewById(R.id.live_badge);
            liveIndicator = findViewById(R.id.live_indicator);
            showProductsButton = findViewById(R.id.live_show_products);
            viewerCountLayout = findViewById(R.id.live_viewer_count);
            offlineLayout = findViewById(R.id.live_offline);
            messageLayout = findViewById(R.id.live_message);
            messageImage = findViewById(R.id.live_message_image);
            loadingView = findViewById(R.id.live_loading);
            streamLayout = findViewById(R.id.live_stream_layout);
            contentLayout = findViewById(R.id.live_content);
            overlayLayout = findViewById(R.id.live_overlay);
            statusMessageView = findViewById(R.id.live_status_message);
            saleStatusView = findViewById(R.id.live_sale_status);
            messageText = findViewById(R.id.live_message_text);
            dayTensText = findViewById(R.id.live_day_tens);
            dayUnitsText = findViewById(R.id.live_day_units);
            hourTensText = findViewById(R.id.live_hour_tens);
            hourUnitsText = findViewById(R.id.live_hour_units);
            minuteTensText = findViewById(R.id.live_minute_tens);
            minuteUnitsText = findViewById(R.id.live_minute_units);
            secondTensText = findViewById(R.id.live_second_tens);
            secondUnitsText = findViewById(R.id.live_second_units);
            viewPager = findViewById(R.id.live_pager);
            // null picks the default live-streaming title.
            setToolbarTitle(null);

            errorView.setOnClickListener(new LiveStreamingRetryClickListener(this));
            // Opening the products panel hides the button that opened it.
            showProductsButton.setOnClickListener(v -> {
                productsPanel.setVisibility(View.VISIBLE);
                showProductsButton.setVisibility(View.GONE);
            });
            productAdapter = new ProductOptionAdapter(this);
            viewPager.setAdapter(productAdapter);
            viewPager.setPageTransformer(new ParallaxPageTransformer(this, 20, 10));
            viewPager.registerOnPageChangeCallback(new LiveStreamingPageCallback(this));
            productsAdapter = new ProductGridAdapter(this);
            RecyclerView grid = findViewById(R.id.live_grid);
            // Two products per row.
            grid.setLayoutManager(new GridLayoutManager(this, 2));
            grid.setAdapter(productsAdapter);

            // Daemon timer, so its thread does not keep the process alive; the first run has delay
            // 0 and later runs follow every POLL_INTERVAL ms.
            timer = new Timer(true);
            timer.schedule(new LiveStreamingUpdateTask(this), 0, POLL_INTERVAL);
        } catch (Exception e) {
            // A failure while binding views is reported, not rethrown, and the screen stays as far
            // as it got.
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Polling and the countdown stop before the player is released and the pending loads are
        // disposed.
        timer.cancel();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        resetStream();
        // Drops product loads still under way, so their results never reach the adapters of a
        // destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }

    /** The server's live stream, as its JSON text ("" when it can't be had). */
    static Observable<String> streamDetails(Context context) {
        // Runs on whatever scheduler the caller subscribes on; loadStreamDetails uses io.
        return Observable.fromCallable(() -> {
            ResponseModel response = ApiClient.getInstance(context).request(
                    ApiUrlHelper.getInstance(context).getBaseUrl(context) + "livestreaming", null, "GET", null, null, null);
            // No response or any status other than 200 gives "" rather than an error, so a
            // subscriber has to treat "" as no data.
            return response == null || response.getResponse_code() != 200 ? "" : response.getResponse();
        });
    }

    void loadStreamDetails() {
        streamDetails(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveStreamingSubscriber(this));
    }

    void showStreamViews() {
        offlineLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        streamLayout.setVisibility(View.VISIBLE);
    }

    /** Counts down to start_time (epoch seconds), one tick a second. */
    void startCountdown(String startTime) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // start_time is in seconds and the clock in ms: start "1000" with now at 990000 ms leaves
        // 10000 ms, ten ticks. A time already past gives a negative length, and text that is not a
        // whole number throws NumberFormatException.
        long left = Long.parseLong(startTime) * 1000 - System.currentTimeMillis();
        countdownTimer = new LiveStreamCountdownTimer(this, left, 1000);
        countdownTimer.start();
    }

    void onCountdownFinished() {
        // When the countdown is over, the state is fetched again, so the server's answer decides
        // what is shown next.
        loadStreamDetails();
    }

    /** Plays the stream's video in playerView; a video that can't be played offers a retry. */
    void startStream(String url) {
        // The URL, the live flag and the badges are set even while a player already runs. A
        // repeated live state therefore keeps the badges without restarting the video.
        streamUrl = url;
        isLive = true;
        liveBadge.setVisibility(View.VISIBLE);
        liveIndicator.setVisibility(View.VISIBLE);
        // While playing, a second call keeps the current player, even for a different URL.
        if (isStreaming) {
            return;
        }
        try {
            // Frees any old player; it also clears isLive, so the flags are set again after it.
            resetStream();
            streamUrl = url;
            isLive = true;
            player = new MediaPlayer();
            // playerView must be a SurfaceView; otherwise the cast throws and the error views are
            // shown.
            player.setDisplay(((SurfaceView) playerView).getHolder());
            player.setDataSource(url);
            // Playback starts only when asynchronous preparation ends; prepareAsync itself returns
            // at once.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            playerView.setVisibility(View.VISIBLE);
            // Set as soon as preparation begins, before any frame plays.
            isStreaming = true;
        } catch (Exception e) {
            AnalyticsTracker.log(TAG + "stream-" + e.getMessage());
            // Only failures while setting up the player show the error views; errors during
            // asynchronous preparation or playback do not pass through this catch.
            errorLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    void startStreaming() {
        // Plays streamUrl again; it has no effect while isStreaming is still true.
        startStream(streamUrl);
    }

    void resetStream() {
        // Can run with no player; then it only clears the flags. streamUrl is kept, so
        // startStreaming can use it later.
        if (player != null) {
            player.release();
            player = null;
        }
        isStreaming = false;
        isLive = false;
    }

    /**
     * Loads one of the stream's products from the store and adds it to the pager and grid. The
     * loads run one at a time, in the order asked, so the products keep the stream's order.
     */
    void loadProduct(String productId) {
        String url = ApiUrlHelper.getInstance(this).getBaseUrl(this) + "products/" + productId;
        // Added to disposables so onDestroy can drop it.
        disposables.add(Observable.fromCallable(() -> {
            ResponseModel response = ApiClient.getInstance(this).request(url, null, "GET", null, null, null);
            // Parses the reply's "product" object; a missing response or text that is not JSON
            // throws here and ends in the error handler below.
            return new ProductParser(this).parseProduct(new JSONObject(response.getResponse()).getJSONObject("product"), "", true);
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(product -> {
            // One empty string per option, meaning nothing chosen yet: two options give ["", ""],
            // and findOptionIndex then returns 0, or -1 for a product with no options.
            product.selected_option_list = new String[product.getOptionList().size()];
            Arrays.fill(product.selected_option_list, "");
            // With no values chosen, a single-variant product gets that variant's id here; any
            // other product gets whatever findVariant returns for the empty choices.
            productAdapter.updateSelectedVariant(product);
            // Added on the main thread, where both adapters read the list, before either is told
            // to refresh.
            products.add(product);
            productAdapter.notifyDataSetChanged();
            productsAdapter.notifyDataSetChanged();
        }, e -> AnalyticsTracker.log(TAG + "product-" + productId + "-" + e.getMessage())));
    }

    /** The stream's comments: the server gives none, so there is nothing to refresh. */
    void refreshComments() {
    }

    void updateViewerCount() {
        viewerCountLayout.setVisibility(View.VISIBLE);
    }

    void sendRequest(int requestCode, Bundle bundle) {
        // Replies come back through replyMessenger to ReplyHandler.
        sendMessage(requestCode, bundle, replyMessenger);
    }

    void sendServiceRequest(int requestCode, Bundle bundle) {
        sendRequest(requestCode, bundle);
    }

    void setToolbarTitle(Spanned title) {
        setActionBarTitle(title == null ? getString(R.string.live_streaming) : title);
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void trackEvent(String event) {
        AnalyticsTracker.log(TAG + event);
    }

    /** The service's replies: buy now (31) goes on to checkout, or shows the server's message. */
    @SuppressLint("HandlerLeak")
    static class ReplyHandler extends Handler {
        final LiveStreamingActivity activity;

        ReplyHandler(LiveStreamingActivity activity) {
            // Bound to the main looper, so replies are handled on the thread that may change
            // views.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any reply ends the wait dialog, whatever request it answers.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Bundle data = msg.getData();
            // Only a successful buy now goes to checkout; a failed buy now and every other reply
            // show the text stored under the key named by R.string.message.
            if (msg.what == AppDetailsHelper.BUY_NOW && data.getBoolean("REQUEST_STATUS")) {
                ProductDetailsActivity.openCheckout(activity);
            } else {
                activity.showMessage(data.getString(activity.getString(R.string.message)));
            }
        }
    }

    /** A view laid over the stream, that hides itself again. */
    abstract class BaseOverlayView extends FrameLayout {
        BaseOverlayView(Context context) {
            super(context);
        }

        abstract void hideOverlay();
    }

    /** The grid of the stream's products: title and the buy-now or waitlist button. */
    static class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ProductItemHolder> {
        final LiveStreamingActivity liveStreamingActivity;

        ProductGridAdapter(LiveStreamingActivity liveStreamingActivity) {
            this.liveStreamingActivity = liveStreamingActivity;
        }

        /** The first option without a chosen value, or -1 when all are chosen. */
        int findOptionIndex(ProductModel product) {
            // For example ["Red", "", ""] gives 1 and ["Red", "M"] gives -1; an empty array also
            // gives -1.
            for (int i = 0; i < product.selected_option_list.length; i++) {
                if (TextUtils.isEmpty(product.selected_option_list[i])) {
                    return i;
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_stream_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductItemHolder holder, int position) {
            // Reads productItems, the same list the pager shows, so a grid position names the same
            // product as the pager page.
            ProductModel product = liveStreamingActivity.productItems.get(position);
            holder.titleView.setText(product.getTitle());
            // R.string.add_to_cart: the add-to-cart label, which AddToCartClickListener tells apart.
            holder.actionView.setText(liveStreamingActivity.getString(product.isOutOfStock()
                    ? R.string.live_streaming_waitlist : R.string.add_to_cart));
            // A new listener on each bind, holding this position, holder and product.
            holder.actionView.setOnClickListener(new AddToCartClickListener(this, position, holder, product));
        }

        @Override
        public int getItemCount() {
            return liveStreamingActivity.productItems.size();
        }

        static class ProductItemHolder extends RecyclerView.ViewHolder {
            final TextView titleView;
            final TextView actionView;

            ProductItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.live_cell_title);
                actionView = itemView.findViewById(R.id.live_cell_action);
            }
        }
    }

    /** The pager of the stream's products: image, prices and the option values to pick. */
    static class ProductOptionAdapter extends RecyclerView.Adapter<ProductOptionAdapter.PageHolder> {
        final LiveStreamingActivity liveStreamingActivity;
        /**
         * Changed only through setSelectedProduct.
         */
        ProductModel selectedProduct;

        ProductOptionAdapter(LiveStreamingActivity liveStreamingActivity) {
            this.liveStreamingActivity = liveStreamingActivity;
        }

        void setSelectedProduct(ProductModel product) {
            selectedProduct = product;
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_stream_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // Same list as the grid, so page index equals grid position.
            ProductModel product = liveStreamingActivity.products.get(position);
            holder.titleView.setText(product.getTitle());
            // true: the image and prices are loaded along with the option rows.
            bindOptionViews(product, holder.imageView, holder.priceView, holder.optionsLayout, true, holder.compareView, holder.discountView);
        }

        @Override
        public int getItemCount() {
            return liveStreamingActivity.products.size();
        }

        /** A row of values per option; the chosen ones marked, each tap goes to ProductOptionClickListener2. */
        void bindOptionViews(ProductModel product, ImageView image, TextView price, LinearLayout options, boolean loadImage,
                             TextView compare, TextView discount) {
            // Cleared first, because a recycled page or a new choice rebuilds every row.
            options.removeAllViews();
            // The options and their values come from variantHelper, given the variants and the
            // values chosen so far.
            List<ProductOptions> choices = liveStreamingActivity.variantHelper.getProductOptions(product,
                    product.getVariantList(), product.selected_option_list, null);
            // Row i is option i: selected_option_list[i] marks its chosen value and the tap
            // listener gets i, so the helper must return no more options than that array holds.
            for (int i = 0; i < choices.size(); i++) {
                LinearLayout row = new LinearLayout(liveStreamingActivity);
                for (String value : choices.get(i).getValues()) {
                    TextView valueView = new TextView(liveStreamingActivity);
                    valueView.setText(value);
                    valueView.setTag(value);
                    valueView.setPadding(16, 8, 16, 8);
                    // The value equal to the chosen one for option i gets the other background and
                    // text colour, so it stands out in its row.
                    valueView.setBackgroundColor(value.equals(product.selected_option_list[i]) ? 0xFF1565C0 : 0xFFEEEEEE);
                    valueView.setTextColor(value.equals(product.selected_option_list[i]) ? 0xFFFFFFFF : 0xFF212121);
                    valueView.setOnClickListener(new ProductOptionClickListener2(this, i, product, image, price, options, compare, discount));
                    row.addView(valueView);
                }
                options.addView(row);
            }
            // When false, only the option rows are rebuilt, and the image and prices stay as they
            // are.
            if (loadImage) {
                updateVariantImage(product, image);
                updatePriceViews(product, price, compare, discount);
            }
        }

        /** The variant of the chosen values (the only one, for a product without choices). */
        void updateSelectedVariant(ProductModel product) {
            List<Variant> variants = product.getVariantList();
            // A single variant is taken whatever is chosen; otherwise findVariant matches the
            // chosen values, and -1 leaves selectedVariantId null.
            int index = variants.size() == 1 ? 0 : liveStreamingActivity.variantHelper.findVariant(variants, product.selected_option_list);
            product.selectedVariantId = index == -1 ? null : variants.get(index).getVariants_Id();
        }

        void updateVariantImage(ProductModel product, ImageView image) {
            // Without image info, LiveImageLoadCallback's error path runs at once instead of a
            // load.
            if (product.getImageInfo() == null) {
                new LiveImageLoadCallback(this, image).onError();
                return;
            }
            // Picasso loads off the main thread and calls LiveBannerImageCallback when the load
            // succeeds or fails.
            Picasso.with(liveStreamingActivity).load(product.getImageInfo().getSrc()).into(image, new LiveBannerImageCallback(this, image));
        }

        /** The chosen variant's price, else the first variant's. */
        void updatePriceViews(ProductModel product, TextView price, TextView compare, TextView discount) {
            // No chosen variant means the first one; a negative index from getVariantIndex is
            // turned into 0 by Math.max below.
            int index = TextUtils.isEmpty(product.selectedVariantId) ? 0
                    : liveStreamingActivity.variantHelper.getVariantIndex(product, product.selectedVariantId);
            Variant variant = product.getVariantList().get(Math.max(index, 0));
            // %.2f follows the default locale, so 12.5 shows as "12.50" or, in some locales,
            // "12,50".
            price.setText(String.format("%.2f", variant.getPrice()));
            // The compare price shows only when it is above the price: price 8 with original 10
            // shows "10.00", and equal prices leave the field blank.
            compare.setText(variant.getOriginal_price() > variant.getPrice() ? String.format("%.2f", variant.getOriginal_price()) : "");
            // total_discount 2 shows "-2.00"; zero or less leaves the field blank.
            discount.setText(variant.getTotal_discount() > 0 ? String.format("-%.2f", variant.getTotal_discount()) : "");
        }

        static class PageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView titleView, priceView, compareView, discountView;
            final LinearLayout optionsLayout;

            PageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.live_page_image);
                titleView = itemView.findViewById(R.id.live_page_title);
                priceView = itemView.findViewById(R.id.live_page_price);
                compareView = itemView.findViewById(R.id.live_page_compare_price);
                discountView = itemView.findViewById(R.id.live_page_discount);
                optionsLayout = itemView.findViewById(R.id.live_page_options);
            }
        }
    }
}
