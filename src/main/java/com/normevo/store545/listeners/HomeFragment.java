/*
 * Builds the home screen in two passes. showCachedHome first fills products and banners from JSON
 * kept in the preferences; then loadHome fetches "home" on a plain thread and posts the reply to
 * onHomeResponse on the main thread. onHomeResponse sets the section title and cart quantities at
 * once, but only writes the sections that changed back to the preferences, raising ApiManager
 * flags. It then shows the new-updates bar, and clicks it at once when nothing had been cached
 * before. The product and banner lists are static, so they outlive any one fragment instance. Cart
 * and wish-list requests go out through sendRequest with replyMessenger, and ReplyHandler routes
 * each reply by its what code.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AppInfo;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.WishListItem;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The home page: smart banners, custom banners and a product section, read from the server's
 * "home" call ({section, products, smart_banners, custom_banners, cart}). What was shown last is
 * kept in the preferences; a newer server answer waits behind the new-updates bar until tapped.
 * A product's minus and plus change its quantity in the cart (request 9); a tap on a product opens
 * its page. Favorites shows the wish list (request 10) with add to cart and remove; My Orders and
 * Settings open those screens.
 */
public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomPg-";
    final String screenTag = TAG;
    /**
     * Static, so the key from the last server answer is still there when a new instance builds its
     * product list from the cache.
     */
    static String sectionKey = "";
    /**
     * Static lists shared by every HomeFragment instance, so their contents survive view and
     * fragment recreation.
     */
    static ArrayList<ProductModel> products = new ArrayList<>();
    static ArrayList<BannerModel> banners = new ArrayList<>();
    static ArrayList<BannerModel> customBannerList = new ArrayList<>();
    /**
     * These fields point to the static lists themselves, not copies. Changing either name changes
     * the same list that ProductHolder reads through HomeFragment.products.
     */
    final ArrayList<ProductModel> productList = products;
    final ArrayList<BannerModel> smartBannerList = banners;
    /** Cart quantity by variant id, as the last cart answer gave it. */
    final HashMap<String, Integer> cartQuantities = new HashMap<>();

    View newUpdatesView, noProductsView, errorView;
    RecyclerView productListView;
    LinearLayout smartBannerLayout, customBannerLayout;
    TextView sectionTitle;
    ProgressDialog progressDialog;
    /**
     * The same object as the base class's networkHelper, assigned in onCreate.
     */
    NetworkHelper connectionDetector;
    /** The options dialog is handed the product with all its details. */
    boolean cartType = true;
    /** Cleared once the favourites are opened. */
    boolean isFirstLoad = true;
    /** The favourites: the spinner while the wish list loads, and its rows. */
    View loadingView, contentView;
    LinearLayout wishListView;
    /**
     * Raw-typed list of WishListItem objects in the same order as the rows, so a row's position
     * indexes it directly. The raw type is why readers cast.
     */
    final List wishListItems = new ArrayList();
    Context context;
    HomeParser homeParser;
    /**
     * Both names refer to the same BannerHelper instance.
     */
    BannerHelper helper, jsonHelper;
    private ProductAdapter productAdapter;
    /**
     * Given to sendRequest so that every reply reaches ReplyHandler on the main looper.
     */
    private Messenger replyMessenger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity;
        connectionDetector = networkHelper;
        homeParser = new HomeParser(activity);
        helper = jsonHelper = new BannerHelper();
        replyMessenger = new Messenger(new ReplyHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Any failure while wiring the views is reported through ErrorReportTask instead of being
        // thrown, and the inflated view is still returned.
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            view.findViewById(R.id.home_favorites).setOnClickListener(new FavoriteClickListener(this));
            view.findViewById(R.id.home_my_orders).setOnClickListener(new MyOrdersClickListener(this));
            view.findViewById(R.id.home_settings).setOnClickListener(new SettingsClickListener(this));
            loadingView = view.findViewById(R.id.home_favorites_progress);
            wishListView = view.findViewById(R.id.home_favorites_list);
            // contentView and wishListView are the same layout.
            contentView = wishListView;
            newUpdatesView = view.findViewById(R.id.home_new_updates);
            newUpdatesView.setOnClickListener(new HomeUpdateClickListener(this));
            errorView = view.findViewById(R.id.home_error_layout);
            view.findViewById(R.id.home_retry_button).setOnClickListener(new RetryClickListener8(this));
            noProductsView = view.findViewById(R.id.home_no_products);
            sectionTitle = view.findViewById(R.id.home_section_title);
            smartBannerLayout = view.findViewById(R.id.home_smart_banners);
            customBannerLayout = view.findViewById(R.id.home_custom_banners);
            productListView = view.findViewById(R.id.home_product_list);
            productListView.setLayoutManager(new LinearLayoutManager(activity));
            productAdapter = new ProductAdapter(this);
            productListView.setAdapter(productAdapter);
            // The cached page is drawn first so the screen has content before the network answers.
            // loadHome comes after all the view lookups because onHomeResponse writes to these
            // views.
            showCachedHome();
            loadHome();
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        return view;
    }

    /** What the preferences keep of the last home page is shown at once. */
    private void showCachedHome() {
        // Cleared first because the list is static: without this, every view creation would append
        // the cached products again.
        productList.clear();
        String cached = getPreference(getString(R.string.home_product_cached_list_json), "");
        // With no cache, null is passed: nothing is added, but the no-products view still updates.
        // A cache that fails to parse gives an empty list.
        refreshProductList(true, TextUtils.isEmpty(cached) ? null
                : homeParser.parseProducts(cached, getString(R.string.source_screen_home)), "", sectionKey);
        smartBannerList.clear();
        // A missing cache comes back as the default and fails to parse as a JSONArray inside
        // parseBanners, which then returns an empty list.
        smartBannerList.addAll(homeParser.parseBanners(getPreference(getString(R.string.smart_banner_response), "")));
        customBannerList.clear();
        customBannerList.addAll(homeParser.parseBanners(getPreference(getString(R.string.custom_banner_response), "")));
        refreshSmartBanners(true);
        refreshCustomBanners(true);
        updateHomeView();
    }

    /** Asks the server for the home page in the background. */
    private void loadHome() {
        // The activity must not be null when loadHome starts. The background thread only holds the
        // application context.
        final Context appContext = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // Runs on a plain thread and hands the reply back through a main-looper Handler, so
        // onHomeResponse always runs on the UI thread.
        new Thread(() -> {
            ResponseModel response = ApiClient.getInstance(appContext).request(
                    ApiUrlHelper.getInstance(appContext).getBaseUrl(appContext) + "home", null, "GET",
                    "cart_token=" + AppConfig.cartToken, null, null);
            main.post(() -> onHomeResponse(response));
        }).start();
    }

    /**
     * A first answer is shown; a later one that differs from what is shown is kept in the
     * preferences and flagged for the new-updates bar. A failure with nothing shown offers retry.
     */
    void onHomeResponse(ResponseModel response) {
        // The reply can arrive after the fragment is detached. In that case getString and the view
        // updates below would fail, so it stops here.
        if (!isAdded()) {
            return;
        }
        try {
            if (response == null || response.getResponse_code() != 200) {
                // The error view appears only when nothing at all is on screen. With cached
                // content, the user keeps it and only gets a toast.
                if (productList.isEmpty() && smartBannerList.isEmpty() && customBannerList.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    showMessage(getString(R.string.check_internet));
                }
                return;
            }
            JSONObject json = new JSONObject(response.getResponse());
            JSONObject section = json.optJSONObject("section");
            // Written to the static field so a later instance that builds from the cache uses this
            // key.
            sectionKey = section == null ? "" : section.optString("key");
            sectionTitle.setText(section == null ? "" : section.optString("title"));
            readCart(json.optJSONObject("cart"));
            // Must be read before the cache calls below overwrite the product cache. An empty
            // value means nothing had ever been cached.
            boolean firstLoad = TextUtils.isEmpty(getPreference(getString(R.string.home_product_cached_list_json), ""));
            // Each cache call both stores and reports a change. Example: the same products but new
            // smart banners set only smartBannersChanged, which is enough to make changed true.
            ApiManager.productsChanged = cache(R.string.home_product_cached_list_json, json.optJSONArray("products"));
            ApiManager.smartBannersChanged = cache(R.string.smart_banner_response, json.optJSONArray("smart_banners"));
            ApiManager.customBannersChanged = cache(R.string.custom_banner_response, json.optJSONArray("custom_banners"));
            boolean changed = ApiManager.productsChanged || ApiManager.smartBannersChanged || ApiManager.customBannersChanged;
            ApiManager.productUpdatePending = changed;
            errorView.setVisibility(View.GONE);
            newUpdatesView.setVisibility(changed ? View.VISIBLE : View.GONE);
            // With no earlier cache there is nothing stale to keep on screen, so the bar's click
            // runs at once instead of waiting for a tap.
            if (changed && firstLoad) {
                newUpdatesView.performClick();
            }
            // readCart may have changed quantities even when no section changed, so the rows are
            // bound again either way.
            productAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** Keeps the section's JSON in the preferences; true when it differs from what was kept. */
    private boolean cache(int key, JSONArray value) {
        // A missing section is stored as an empty string, the same as the default. So a section
        // that was missing before and is still missing counts as unchanged.
        String text = value == null ? "" : value.toString();
        if (text.equals(getPreference(getString(key), ""))) {
            return false;
        }
        // commit writes synchronously, so the next getPreference call already sees the new value.
        prefs.edit().putString(getString(key), text).commit();
        return true;
    }

    /** The cart's lines by variant and its total count, which the cart badge shows. */
    void readCart(JSONObject cart) {
        // A reply without a cart leaves the earlier quantities and badge count as they were.
        if (cart == null) {
            return;
        }
        // Cleared before refilling, so variants no longer in the cart show 0 in their rows.
        cartQuantities.clear();
        JSONArray lines = cart.optJSONArray("lines");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            // Each entry of lines must be an object. When a variant_id appears twice, the quantity
            // from its last line is the one kept.
            cartQuantities.put(lines.optJSONObject(i).optString("variant_id"), lines.optJSONObject(i).optInt("quantity"));
        }
        AppConfig.cartCount = cart.optInt("count");
    }

    String getPreference(String key, String defaultValue) {
        return getStringPref(key, defaultValue);
    }

    /** Adds the products (when given) to the shown list; an empty list shows "no products". */
    void refreshProductList(boolean notify, ArrayList list, String title, String key) {
        // Appends rather than replaces. A caller that wants a fresh list must clear productList
        // first, as showCachedHome does.
        if (list != null) {
            productList.addAll(list);
        }
        if (!TextUtils.isEmpty(title)) {
            sectionTitle.setText(title);
        }
        noProductsView.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
        productListView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
        // When notify is false, the caller is left to refresh the adapter.
        if (notify) {
            productAdapter.notifyDataSetChanged();
        }
    }

    void refreshSmartBanners(boolean notify) {
        smartBannerLayout.removeAllViews();
        for (int i = 0; i < smartBannerList.size(); i++) {
            // Each holder inflates its row, adds it to the layout and starts its image load inside
            // its constructor, so no reference needs to be kept.
            new BannerItemHolder(this, smartBannerLayout, i);
        }
    }

    void refreshCustomBanners(boolean notify) {
        customBannerLayout.removeAllViews();
        Picasso picasso = Picasso.with(activity);
        for (int i = 0; i < customBannerList.size(); i++) {
            BannerModel banner = customBannerList.get(i);
            View item = LayoutInflater.from(activity).inflate(R.layout.home_banner_item, customBannerLayout, false);
            ImageView image = item.findViewById(R.id.banner_image);
            ((TextView) item.findViewById(R.id.banner_name)).setText(banner.getBanner_name());
            item.findViewById(R.id.banner_progress).setVisibility(View.GONE);
            // All rows share one listener type. The row's index, stored as a string tag, is what
            // tells them apart.
            item.setTag(String.valueOf(i));
            item.setOnClickListener(new HomeBannerClickListener(this));
            customBannerLayout.addView(item);
            // Rows without an image source keep an empty image view and start no load.
            if (banner.getImageInfo() != null && !TextUtils.isEmpty(banner.getImageInfo().getSrc())) {
                picasso.load(banner.getImageInfo().getSrc()).into(image,
                        new ImageLoadTarget(this, picasso, banner.getImageInfo().getSrc(), image.getLayoutParams().width, image));
            }
        }
    }

    /** Shows the banner sections that have banners and hides the failure view. */
    void updateHomeView() {
        smartBannerLayout.setVisibility(smartBannerList.isEmpty() ? View.GONE : View.VISIBLE);
        customBannerLayout.setVisibility(customBannerList.isEmpty() ? View.GONE : View.VISIBLE);
        // This also hides the error view, so cached banners replace an earlier failure message.
        errorView.setVisibility(View.GONE);
    }

    void retry() {
        AnalyticsTracker.log(TAG + "retry");
        errorView.setVisibility(View.GONE);
        // Fetches from the server again; whatever is shown stays until the reply comes.
        loadHome();
    }

    void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** A cart request (9); its answer updates the quantities and the badge. */
    void runCartTask(int requestCode, Bundle bundle) {
        // The reply comes back through ReplyHandler, which reads the cart from it when
        // REQUEST_STATUS is true.
        sendRequest(requestCode, bundle, replyMessenger);
    }

    /** The wish list (request 10 "list"), shown under the favourites' link. */
    void openFavorites() {
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "list");
        // The reply arrives with what set to WISH_LIST and an "items" JSON array, and ReplyHandler
        // passes it to showFavorites.
        sendRequest(AppDetailsHelper.WISH_LIST, bundle, replyMessenger);
    }

    /** A row per product of the wish list: its image, title, add to cart and remove. */
    void showFavorites(String items) throws Exception {
        loadingView.setVisibility(View.GONE);
        // The items and the rows are both cleared, so the positions captured by the click lambdas
        // match wishListItems.
        wishListItems.clear();
        wishListView.removeAllViews();
        JSONArray list = new JSONArray(items);
        ProductParser parser = new ProductParser(activity);
        Picasso picasso = Picasso.with(activity);
        for (int i = 0; i < list.length(); i++) {
            // Captured for each row, because the add and remove handlers look the item up by this
            // index.
            final int position = i;
            WishListItem item = new WishListItem();
            item.setProduct(parser.parseProduct(list.getJSONObject(i), "", false));
            wishListItems.add(item);
            View row = LayoutInflater.from(activity).inflate(R.layout.wish_list_item, wishListView, false);
            ((TextView) row.findViewById(R.id.wish_list_title)).setText(item.getProduct().getTitle());
            ImageView image = row.findViewById(R.id.wish_list_image);
            ProgressBar progress = row.findViewById(R.id.wish_list_progress);
            if (item.getProduct().getImageInfo() != null && !TextUtils.isEmpty(item.getProduct().getImageInfo().getSrc())) {
                picasso.load(item.getProduct().getImageInfo().getSrc()).into(image, new ImageLoadCallback11(this, progress,
                        picasso, item.getProduct().getImageInfo(), 600, 600, image));
            }
            row.findViewById(R.id.wish_list_add_to_cart).setOnClickListener(v -> addFavoriteToCart(position));
            row.findViewById(R.id.wish_list_remove).setOnClickListener(v -> new AlertDialog.Builder(activity)
                    .setMessage(R.string.home_remove_favorite)
                    .setPositiveButton(R.string.remove, new DialogChoiceListener(this, position))
                    .setNegativeButton(R.string.close, new NoOpDialogListener4(this))
                    .show());
            wishListView.addView(row);
        }
        // The empty note is added after the loop, so it shows only when the reply held no items.
        if (wishListItems.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setText(R.string.home_favorites_empty);
            wishListView.addView(empty);
        }
        wishListView.setVisibility(View.VISIBLE);
    }

    /** Loads the favourite in full (GET products/{id}); WishListCallback asks for its options. */
    void addFavoriteToCart(int position) {
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // position must still match the current rows; the cast is needed because wishListItems is
        // raw-typed.
        ProductModel product = ((WishListItem) wishListItems.get(position)).getProduct();
        WishListCallback callback = new WishListCallback(new WishListHolder(this), position, product);
        Observable.fromCallable(() -> {
            // Runs on an io thread. A null reply, or a body without "product", throws and goes to
            // the error handler below.
            ResponseModel response = ApiClient.getInstance(activity).request(ApiUrlHelper.getInstance(activity)
                    .getBaseUrl(activity) + "products/" + product.getProduct_id(), null, "GET", null, null, null);
            return (Object) new ProductParser(activity).parseProduct(
                    new JSONObject(response.getResponse()).getJSONObject("product"), "", true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> {
                    progressDialog.dismiss();
                    // getString needs an attached fragment, so no toast appears after the fragment
                    // is detached.
                    if (isAdded()) {
                        showMessage(getString(R.string.unexpected_error));
                    }
                });
    }

    /**
     * DialogChoiceListener: the favourite at position leaves the wish list (request 10 "add" of a
     * listed product). The two flags it passes (both false) change nothing here.
     */
    static void access$9400(HomeFragment fragment, int position, boolean first, boolean second) {
        // The spinner stays until ReplyHandler redraws the favourites.
        fragment.loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        // Uses the same WISH_LIST request as openFavorites, but with the "add" tag and the product
        // under the wish_list key. Its reply reaches showFavorites through ReplyHandler.
        bundle.putString("TAG", fragment.getString(R.string.add));
        bundle.putParcelable(fragment.getString(R.string.wish_list), ((WishListItem) fragment.wishListItems.get(position)).getProduct());
        fragment.sendRequest(AppDetailsHelper.WISH_LIST, bundle, fragment.replyMessenger);
    }

    void dispatchAction(int requestCode, Bundle bundle) {
        runCartTask(requestCode, bundle);
    }

    void handleAction(int requestCode, Bundle bundle) {
        runCartTask(requestCode, bundle);
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            // Bound to the main looper, so replies touch views on the UI thread whatever thread
            // sent them.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // Dismissed before the isAdded check, so a reply that arrives after detach still
            // clears the spinner.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            Bundle data = message.getData();
            try {
                // Wish-list replies are picked out by message.what. Every other reply is treated
                // as a cart reply and judged by REQUEST_STATUS.
                if (message.what == AppDetailsHelper.WISH_LIST) {
                    // A reply without "items" is read as an empty array, which shows the empty
                    // note.
                    showFavorites(data.getString("items", "[]"));
                } else if (data.getBoolean("REQUEST_STATUS")) {
                    // A cart string that is not valid JSON throws and is reported below instead of
                    // being shown.
                    readCart(new JSONObject(data.getString("cart")));
                    productAdapter.notifyDataSetChanged();
                } else {
                    // The error text is looked up under the key named by R.string.message, with
                    // the generic unexpected-error text as the fallback.
                    showMessage(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                }
            } catch (Exception e) {
                new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            }
        }
    }

    /** Reads the home page's cached sections. */
    static class HomeParser {
        private final Context context;

        HomeParser(Context context) {
            this.context = context;
        }

        ArrayList<ProductModel> parseProducts(String json, String source) {
            ArrayList<ProductModel> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json);
                ProductParser parser = new ProductParser(context);
                for (int i = 0; i < array.length(); i++) {
                    // Null products are skipped. One bad entry ends the loop, but the products
                    // parsed before it are kept.
                    ProductModel product = parser.parseProduct(array.getJSONObject(i), "", false);
                    if (product != null) {
                        list.add(product);
                    }
                }
            } catch (Exception e) {
                AnalyticsTracker.log(TAG + source + "-parseProducts-" + e.getMessage());
            }
            return list;
        }

        ArrayList<BannerModel> parseBanners(String json) {
            ArrayList<BannerModel> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // A parse failure stops at that entry and keeps the banners read before it.
                    list.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerModel.class));
                }
            } catch (Exception e) {
                AnalyticsTracker.log(TAG + "parseBanners-" + e.getMessage());
            }
            return list;
        }
    }

    /** What a banner's target screen is handed: its product (the banner's id and name), the app's details. */
    static class BannerHelper {
        ProductModel bannerExtras(BannerModel banner) {
            ProductModel product = new ProductModel();
            // Only the banner's id and name are copied into the new product.
            product.setProduct_id(banner.getBanner_id());
            product.setTitle(banner.getBanner_name());
            return product;
        }

        ProductModel toJson(BannerModel banner) {
            // Returns the result of bannerExtras unchanged.
            return bannerExtras(banner);
        }

        JSONObject appDetails(Context context) {
            return AppDetailsHelper.getInstance().getAppDetails(context);
        }

        JSONObject getAppDetails(Context context) {
            // Returns the result of appDetails unchanged.
            return appDetails(context);
        }
    }

    /** One smart banner: its image, name and a spinner until the image is in. */
    static class BannerItemHolder {
        final HomeFragment fragment;
        final HomeFragment homeFragment;
        final Picasso picasso;
        final Context context;

        BannerItemHolder(HomeFragment fragment, ViewGroup parent, int position) {
            // Both fields refer to the same fragment.
            this.fragment = this.homeFragment = fragment;
            this.context = fragment.activity;
            this.picasso = Picasso.with(context);
            BannerModel banner = fragment.smartBannerList.get(position);
            View item = LayoutInflater.from(context).inflate(R.layout.home_banner_item, parent, false);
            // The position is stored as a string tag, and BannerClickListener is given this
            // holder.
            item.setTag(String.valueOf(position));
            item.setOnClickListener(new BannerClickListener(this));
            ((TextView) item.findViewById(R.id.banner_name)).setText(banner.getBanner_name());
            // Added to the parent before the image load starts, so the row appears at once with
            // its spinner.
            parent.addView(item);
            ImageView image = item.findViewById(R.id.banner_image);
            ProgressBar progressBar = item.findViewById(R.id.banner_progress);
            if (banner.getImageInfo() != null && !TextUtils.isEmpty(banner.getImageInfo().getSrc())) {
                picasso.load(banner.getImageInfo().getSrc()).into(image,
                        new ImageLoadCallback(this, progressBar, banner.getImageInfo(), image.getLayoutParams().width, image));
            } else {
                // With no image source no load starts, so the spinner is hidden here.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /** A favourite of the home page; its product goes to the cart through WishListCallback and CartCallback. */
    static class WishListHolder {
        final HomeFragment homeFragment;
        final HomeFragment fragment;

        WishListHolder(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
            this.fragment = homeFragment;
        }
    }

    /** A product row: image, title, price and the cart quantity with minus and plus. */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final HomeFragment fragment;
        final ImageView image;
        final TextView title, price, count, remove, add, statusText;

        ProductViewHolder(HomeFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            image = view.findViewById(R.id.product_image);
            title = view.findViewById(R.id.product_title);
            price = view.findViewById(R.id.product_price);
            count = view.findViewById(R.id.cart_count);
            remove = view.findViewById(R.id.remove_cart);
            add = view.findViewById(R.id.add_cart);
            statusText = view.findViewById(R.id.product_status);
            // Minus is wired here and plus in ProductHolder. onBindViewHolder gives both buttons
            // the row position as their tag.
            remove.setOnClickListener(new RemoveCartItemClickListener(this, count));
        }
    }

    static class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
        final HomeFragment fragment;
        final android.app.Activity activity;

        ProductAdapter(HomeFragment fragment) {
            this.fragment = fragment;
            this.activity = fragment.activity;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(this, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_product_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            ProductModel product = fragment.productList.get(position);
            holder.title.setText(product.getTitle());
            // Price and cart count come from the first variant only. A product without variants
            // shows no price and a count of 0.
            boolean hasVariant = product.getVariantList() != null && !product.getVariantList().isEmpty();
            holder.price.setText(hasVariant ? price(product.getVariantList().get(0).getPrice()) : "");
            // Looks the variant id up in the last cart answer. A variant not in the cart gives
            // null, which is shown as 0.
            Integer quantity = hasVariant ? fragment.cartQuantities.get(product.getVariantList().get(0).getVariants_Id()) : null;
            holder.count.setText(String.valueOf(quantity == null ? 0 : quantity));
            holder.statusText.setText(product.isOutOfStock() ? fragment.getString(R.string.out_of_stock) : "");
            // A new listener is made on every bind because a recycled holder can show another
            // product.
            holder.itemView.setOnClickListener(new ProductClickListener3(this, holder, product));
            // The position tags are rewritten on every bind so a recycled row's buttons act on its
            // current product.
            holder.remove.setTag(position);
            holder.add.setTag(position);
            if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                Picasso.with(fragment.activity).load(product.getImageInfo().getSrc()).into(holder.image);
            } else {
                // Cancels any load still aimed at a recycled row, so an old image never lands on a
                // product that has none.
                Picasso.with(fragment.activity).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return fragment.productList.size();
        }

        /** In the selected currency (request 60), at its rate; else in the shop's. */
        static String price(float price) {
            AppInfo.Currency currency = AppConfig.appInfo == null ? null : AppConfig.appInfo.getSelectedCurrency();
            // Example: price 10.5 at rate 3 with code XYZ gives "31.50 XYZ". With no currency or a
            // rate of 0 it gives "10.50". Locale.US keeps the decimal point a dot.
            return currency == null || currency.getRate() == 0 ? String.format(Locale.US, "%.2f", price)
                    : String.format(Locale.US, "%.2f %s", price * currency.getRate(), currency.getCode());
        }

        /** Plus puts one more of the product's first variant in the cart, or asks for its options first. */
        static class ProductHolder extends ProductViewHolder implements View.OnClickListener {
            final ProductAdapter adapter;

            ProductHolder(ProductAdapter adapter, View view) {
                super(adapter.fragment, view);
                this.adapter = adapter;
                // The holder itself handles plus, reading the row position from the button's tag.
                add.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                AnalyticsTracker.log(TAG + "product_action-addCartLayout");
                Integer position = (Integer) view.getTag();
                // Reads the static list, the same list the adapter binds, at the tagged position.
                ProductModel product = HomeFragment.products.get(position);
                if (!fragment.connectionDetector.isConnected()) {
                    // When offline, nothing is sent and only a toast appears.
                    fragment.showMessage(fragment.getString(R.string.internet_unavailble));
                } else if (product.getOptionList() != null && !product.getOptionList().isEmpty()) {
                    // The home call's products carry their options and variants: the dialog asks for them.
                    new ProductOptionCallback(this, product, position).onSuccess(product);
                } else if (product.getVariantList() != null && !product.getVariantList().isEmpty()) {
                    // Reached for products with variants but no options. A product with neither
                    // falls through both branches and nothing happens. ReplyHandler dismisses this
                    // dialog when a reply arrives.
                    fragment.progressDialog.setMessage(fragment.getString(R.string.please_wait));
                    fragment.progressDialog.show();
                    ShoppingCartItem item = new ShoppingCartItem();
                    item.setProduct(product);
                    // Quantity 1 of variant index 0, the same first variant whose price and count
                    // the row shows.
                    item.setQuantity(1);
                    item.setVariantIndex(0);
                    item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                    new CartItemAddCallback(this, position).onSuccess(item);
                }
            }
        }
    }
}
