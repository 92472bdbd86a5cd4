/*
 * Builds a feature's page in code: a scroll view holding a loading spinner, an error text, a
 * sections column and a categories column, with the updates bar laid over it in a FrameLayout.
 * onCreateView parses the feature_details argument; loadProducts then renders each layout of
 * elements_json through renderLayout, and loadCategories asks the config for the categories. The
 * timers of countdown sections are kept in countdowns and cancelled whenever the sections are
 * rebuilt or the view is destroyed. Requests go straight to appDetailsHelper with a Messenger
 * whose ReplyHandler, running on the main looper, hands product replies to that section's adapter.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kcode.autoscrollviewpager.view.AutoScrollViewPager;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The sections page of a feature: its "layouts" (in elements_json), each shown in turn: "banner"
 * a banner pager with the shown banner's name, "promo" its banners one under another (a tap on
 * the image or the name opens the banner), "countdown" a timer to the layout's end time (timer,
 * epoch milliseconds), "limespot" a LimeSpot box's products (request 59) with add-all to cart (request 9), "html" the
 * page at the layout's url. Under them the page's categories (config "sections"); when the feature
 * taps to refresh, a newer list waits behind the updates bar.
 */
public class ProductListFragment extends BaseFragment {

    /**
     * Prefix of this page's analytics log lines.
     */
    String logTag = "PLF-";
    /**
     * The feature's app_feature_id; it keys the stored list of shown categories and goes in the
     * categories request. It stays null when feature_details cannot be parsed.
     */
    String appFeatureId;
    Picasso imageLoader;
    ArrayList<LayoutModel> pendingLayouts = new ArrayList<>();
    /** The shown layouts by position (a banner pager's tag). */
    final ArrayList<LayoutModel> layouts = new ArrayList<>();
    LinearLayout sections;
    View errorLayout;
    View loadingView;
    View updatesBanner;
    boolean hasNewUpdates;
    int currentPage;
    JSONObject pendingUpdates;
    int measuredHeight;
    /** The config's tap_to_refresh, and the newer categories that wait for the updates bar. */
    boolean tapToRefresh;
    ArrayList updates;
    private LinearLayout categoryList;
    private JSONObject feature;
    /**
     * Reply target for dispatch; its handler has no section adapter, so product replies that come
     * to it are not shown anywhere.
     */
    private final Messenger replyMessenger = new Messenger(new ReplyHandler(null));
    /** The running countdowns of the shown sections. */
    private final ArrayList<CountdownRemoveTimer> countdowns = new ArrayList<>();

    @Override
    public void onDestroyView() {
        // Timers are cancelled before the view goes, so none keeps ticking against removed views.
        cancelCountdowns();
        super.onDestroyView();
    }

    private void cancelCountdowns() {
        for (CountdownRemoveTimer timer : countdowns) {
            timer.cancel();
        }
        // Emptied so the next rebuild starts a fresh list and does not cancel old timers again.
        countdowns.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One Picasso instance for all promo banners of the page.
        imageLoader = Picasso.with(activity);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(page);
        TextView updates = new TextView(activity);
        updates.setText(R.string.home_new_updates);
        updates.setVisibility(View.GONE);
        updates.setOnClickListener(new UpdatesClickListener(this));
        updatesBanner = updates;
        loadingView = new ProgressBar(activity);
        TextView error = new TextView(activity);
        error.setId(R.id.error_text);
        error.setVisibility(View.GONE);
        errorLayout = error;
        sections = new LinearLayout(activity);
        sections.setOrientation(LinearLayout.VERTICAL);
        page.addView(loadingView);
        page.addView(error);
        page.addView(sections);
        categoryList = new LinearLayout(activity);
        categoryList.setOrientation(LinearLayout.VERTICAL);
        page.addView(categoryList);
        // A missing or unparsable feature_details leaves an empty feature; showSections then fails
        // on the absent elements_json and shows the no-category error.
        try {
            feature = new JSONObject(getArguments().getString("feature_details"));
            appFeatureId = feature.optString("app_feature_id");
            // The retry tap is only wired when the feature parsed, and it is handed that feature.
            error.setOnClickListener(new RetryClickListener6(this, feature));
        } catch (Exception e) {
            feature = new JSONObject();
        }
        // Both calls come after the try: loadProducts reads feature and loadCategories reads
        // appFeatureId.
        loadProducts();
        loadCategories();
        // The updates bar lies over the page's top (ConfigObserver5 brings it to the front).
        FrameLayout root = new FrameLayout(activity);
        root.addView(scroll);
        root.addView(updates, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The page's categories: the config "sections", told which ones the page showed last. */
    private void loadCategories() {
        try {
            // The body tells the config which category ids were shown last time, as
            // renderCategories stored them; "[]" when nothing was stored yet.
            JSONObject body = new JSONObject().put("app_feature_id", appFeatureId)
                    .put("shown", new JSONArray(getStringPref("sections_shown_" + appFeatureId, "[]")));
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // because ConfigObserver5 works on views.
            new GetConfigHandler(activity, "sections", body).sendRequest()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConfigObserver5(this));
        } catch (Exception e) {
            // A failure while building the body is only logged, and no categories appear.
            AnalyticsTracker.log(logTag + "loadCategories-" + e.getMessage());
        }
    }

    /** A row per category (a tap lists its products); the page keeps which ones it shows. */
    void renderCategories(ArrayList categories) {
        // Rows are replaced rather than appended, so re-rendering from the updates bar does not
        // duplicate them.
        categoryList.removeAllViews();
        JSONArray shown = new JSONArray();
        for (Object item : categories) {
            CategoryModel category = (CategoryModel) item;
            // Ids are collected in display order; the stored array is sent back as "shown" by the
            // next loadCategories.
            shown.put(category.getCategory_id());
            TextView row = new TextView(activity);
            row.setText(category.getCategory_name());
            row.setOnClickListener(v -> openCategory(category));
            categoryList.addView(row);
        }
        // apply() writes the preference in the background without blocking the UI thread.
        prefs.edit().putString("sections_shown_" + appFeatureId, shown.toString()).apply();
    }

    void showProgress(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Renders the feature's sections afresh. */
    void loadProducts() {
        // Order matters: timers are cancelled before their rows are removed, and layouts is
        // cleared so positions restart at 0 and match the new pagers' tags.
        cancelCountdowns();
        sections.removeAllViews();
        layouts.clear();
        showSections(feature);
    }

    private void showSections(JSONObject feature) {
        try {
            // A missing elements_json or layouts throws into the catch; a layout that fails
            // mid-list also stops the loop, leaving the earlier sections shown above the error.
            JSONArray layouts = feature.getJSONObject("elements_json").getJSONArray("layouts");
            for (int i = 0; i < layouts.length(); i++) {
                LayoutModel layout = new Gson().fromJson(layouts.getJSONObject(i).toString(), LayoutModel.class);
                // The position is the layout's index in the JSON array, the same index it gets in
                // layouts and as a banner pager's tag.
                layout.setPosition(i);
                // Added before rendering so a banner's page-change listener can already find it in
                // layouts.
                this.layouts.add(layout);
                renderLayout(layout);
            }
            // Hidden only after every layout rendered; on an exception the catch hides it through
            // showError.
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            showError(getString(R.string.no_category_store));
        }
    }

    private void showError(String message) {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        ((TextView) errorLayout).setText(message);
    }

    void renderLayout(LayoutModel layout) {
        String type = layout.getType();
        if ("banner".equals(type)) {
            LinearLayout row = new LinearLayout(activity);
            AutoScrollViewPager pager = new AutoScrollViewPager(activity);
            // The tag is the layout's index in layouts.
            pager.setTag(layout.getPosition());
            pager.getViewPager().setAdapter(new BannerPagerView(this, activity, layout, (position, banner) ->
                    openBanner(getString(R.string.tag_type_staggered), banner, position)));
            ImageView previous = new ImageView(activity);
            previous.setImageResource(R.drawable.arrow_back);
            previous.setOnClickListener(new PreviousPageListener(this, pager));
            TextView title = new TextView(activity);
            BannerPageChangeListener pageChange = new BannerPageChangeListener(this, pager, layouts, previous, title);
            pager.getViewPager().addOnPageChangeListener(pageChange);
            // Called once by hand so the title and the previous arrow reflect the first page
            // before any swipe.
            pageChange.onPageSelected(0);
            Button next = new Button(activity);
            next.setText(">");
            next.setOnClickListener(new NextPageClickListener(this, pager));
            row.addView(previous);
            // Zero width with weight 1 gives the pager the row's width left over after the two
            // arrows; its height is fixed at 400 px.
            row.addView(pager, new LinearLayout.LayoutParams(0, 400, 1));
            row.addView(next);
            sections.addView(row);
            sections.addView(title);
        } else if ("promo".equals(type)) {
            for (int i = 0; i < layout.getList().size(); i++) {
                BannerModel banner = layout.getList().get(i);
                ImageView image = new ImageView(activity);
                // The image and the name carry the banner's index in the layout's list as their
                // tag.
                image.setTag(i);
                image.setOnClickListener(new PromoBannerClickListener(this, banner));
                ProgressBar progress = new ProgressBar(activity);
                TextView name = new TextView(activity);
                name.setText(banner.getBanner_name());
                name.setTag(i);
                name.setOnClickListener(new BannerClickListener2(this, banner));
                sections.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
                sections.addView(progress);
                sections.addView(name);
                // A banner without image info shows an empty image, and its spinner is hidden at
                // once.
                if (banner.getImageInfo() != null) {
                    imageLoader.load(banner.getImageInfo().getSrc()).into(image,
                            new ImageLoadCallback9(this, progress, imageLoader, banner.getImageInfo(), 600, 300, image, type));
                } else {
                    progress.setVisibility(View.GONE);
                }
            }
        } else if ("countdown".equals(type)) {
            LinearLayout row = new LinearLayout(activity);
            TextView[] digits = new TextView[8];
            for (int i = 0; i < digits.length; i++) {
                digits[i] = new TextView(activity);
                digits[i].setText("0");
                row.addView(digits[i]);
            }
            sections.addView(row);
            // Milliseconds left until the layout's timer, an epoch time in ms: e.g. timer
            // 1,060,000 at a current time of 1,000,000 gives 60,000, counted down in 1,000 ms
            // ticks. A non-numeric timer throws here, and the exception ends up in showSections'
            // catch.
            long left = Long.parseLong(layout.getTimer()) - System.currentTimeMillis();
            CountdownRemoveTimer timer = new CountdownRemoveTimer(this, left, 1000, digits[0], digits[1], digits[2], digits[3], digits[4], digits[5],
                    digits[6], digits[7], sections, row);
            // Tracked so loadProducts and onDestroyView can cancel it.
            countdowns.add(timer);
            timer.start();
        } else if ("limespot".equals(type)) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter starts without products, so only the header row shows until the reply
            // arrives.
            SectionAdapter adapter = new SectionAdapter(this, layout);
            list.setAdapter(adapter);
            sections.addView(list);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", "LIMESPOT");
            bundle.putString(getString(R.string.type), type);
            bundle.putString("ID", layout.getId());
            bundle.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.source_screen_plp));
            // Each section gets its own ReplyHandler bound to its adapter, so the reply fills only
            // that section.
            request(AppDetailsHelper.LIMESPOT, bundle, new Messenger(new ReplyHandler(adapter)));
        } else if ("html".equals(type)) {
            WebView webView = new WebView(activity);
            ProgressBar progress = new ProgressBar(activity);
            // The client gets this section's spinner and WebView plus the page's shared error
            // view.
            webView.setWebViewClient(new PaymentWebViewClient(this, progress, webView, errorLayout));
            sections.addView(progress);
            sections.addView(webView);
            // Fetches the page body on the io scheduler; the "\\A" delimiter makes Scanner return
            // the whole stream as one token, and try-with-resources closes the stream. A failed
            // fetch or an empty body throws and reaches WebViewSubscriber as an error.
            Observable.fromCallable(() -> {
                try (InputStream in = new URL(layout.getUrl()).openStream()) {
                    return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WebViewSubscriber(this, webView, layout, progress));
        }
    }

    /** A finished countdown leaves its section. */
    void updateCountdownLayout(LinearLayout container, LayoutModel layout) {
        // Only the row's digits are removed; the row itself stays in sections and the layout
        // argument is not read.
        container.removeAllViews();
    }

    /** A banner of a category opens that category's products. */
    void openBanner(String type, BannerModel banner, int position) {
        AnalyticsTracker.log(logTag + "openBanner-" + type + "-" + position);
        openCategory(banner.getCategoryModel());
    }

    /** The category's products. */
    void openCategory(CategoryModel category) {
        // A banner or category without a category model opens nothing.
        if (category != null) {
            Intent intent = new Intent(activity, ProductActivity.class);
            // The product page gets the category id, its name as the title extra and the model
            // itself.
            intent.putExtra("ID", category.getCategory_id());
            intent.putExtra(getString(R.string.title), category.getCategory_name());
            intent.putExtra(getString(R.string.categorymodel), category);
            startActivity(intent);
        }
    }

    void handleBannerClick(String type, BannerModel banner, int position) {
        openBanner(type, banner, position);
    }

    void sendFeatureAnalytics(JSONObject analytics) {
        AnalyticsTracker.log(logTag + analytics);
    }

    /** Straight to the hub: the page's first requests come before the host's service is bound. */
    void dispatch(int requestCode, Bundle bundle) {
        request(requestCode, bundle, replyMessenger);
    }

    private void request(int requestCode, Bundle bundle, Messenger replyTo) {
        // Message.obtain takes a message from the global pool; its what carries the request code.
        Message message = Message.obtain(null, requestCode);
        message.setData(bundle);
        message.replyTo = replyTo;
        // Handled in-process by appDetailsHelper; replies go to replyTo.
        appDetailsHelper.handleMessage(activity, message);
    }

    /**
     * Swaps in a new feature and rebuilds every section from it.
     */
    static void access$11200(ProductListFragment fragment, JSONObject feature) {
        fragment.feature = feature;
        fragment.loadProducts();
    }

    static void access$11300(ProductListFragment fragment, String message) {
        fragment.showToast(message);
    }

    /** The updates bar's tap: the newer feature, and the newer categories, when there are. */
    static void access$10800(ProductListFragment fragment, JSONObject updates) {
        // Sections are rebuilt only when a newer feature came along, categories only when updates
        // holds a newer list.
        if (updates != null) {
            access$11200(fragment, updates);
        }
        if (fragment.updates != null) {
            fragment.renderCategories(fragment.updates);
            // Cleared so a second tap does not render the same categories again.
            fragment.updates = null;
        }
    }

    static void access$9000(ProductListFragment fragment, boolean show) {
        // Only the bar's visibility changes; what it stands for is kept in the fields read by
        // access$10800.
        fragment.updatesBanner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Replies: a LimeSpot box's products (shown in its section), the cart's answer. */
    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        final SectionAdapter section;

        ReplyHandler(SectionAdapter section) {
            // Bound to the main looper so replies can touch views whatever thread sends them.
            super(Looper.getMainLooper());
            this.section = section;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Replies after the fragment is detached, or with a false REQUEST_STATUS, are dropped
            // before getString runs, which needs an attached fragment.
            if (!isAdded() || !data.getBoolean("REQUEST_STATUS")) {
                return;
            }
            if (msg.what == AppDetailsHelper.LIMESPOT) {
                ArrayList<ProductModel> products = data.getParcelableArrayList(getString(R.string.product_list));
                // A reply without a product list, or one to the adapterless replyMessenger,
                // changes nothing.
                if (section != null && products != null) {
                    section.setProducts(products);
                }
            } else if (msg.what == AppDetailsHelper.CART) {
                // Only the cart count from the reply is logged.
                AnalyticsTracker.log(logTag + "cart-" + data.getInt("count"));
            }
        }
    }

    /** Adds each product of a section to the cart. */
    static class CartHandler {
        final ProductListFragment fragment;

        CartHandler(ProductListFragment fragment) {
            this.fragment = fragment;
        }

        void addAll(ArrayList<ProductModel> products) {
            // Observable.just emits the list once to AddToCartSubscriber; with no scheduler given,
            // this runs on the calling thread.
            Observable.just(products).subscribe(new AddToCartSubscriber(this));
        }
    }

    /** A section's header row. */
    static class CartItemHolder {
        final ProductListFragment productListFragment;
        final ProductListFragment fragment;
        final LayoutModel item;

        CartItemHolder(ProductListFragment fragment, LayoutModel item) {
            this.productListFragment = fragment;
            this.fragment = fragment;
            this.item = item;
        }

        static class ItemViewHolder {
            final View view;
            final CartItemHolder cartItemHolder;

            ItemViewHolder(View view, CartItemHolder cartItemHolder) {
                this.view = view;
                this.cartItemHolder = cartItemHolder;
            }
        }
    }

    /**
     * A LimeSpot section: the header (view type 8; a tap lists the box in ProductActivity), its
     * products' titles, and an add-all-to-cart row.
     */
    static class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ProductListFragment fragment;
        final LayoutModel layout;
        /**
         * setProducts replaces this list outright rather than copying into it.
         */
        ArrayList<ProductModel> products = new ArrayList<>();

        SectionAdapter(ProductListFragment fragment, LayoutModel layout) {
            this.fragment = fragment;
            this.layout = layout;
        }

        void setProducts(ArrayList<ProductModel> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Header at 0, products at 1 to n, the add-all row at n+1: e.g. 3 products give types
            // 8, 1, 1, 1, 2.
            return position == 0 ? 8 : position <= products.size() ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The add-all row is a Button; Button extends TextView, so the cast in
            // onBindViewHolder holds for every view type.
            TextView view = viewType == 2 ? new Button(parent.getContext()) : new TextView(parent.getContext());
            // An empty anonymous holder, because the bound view is reached through itemView alone.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            if (position == 0) {
                view.setText(layout.getName());
                view.setOnClickListener(new LimespotRowClickListener(this, layout, holder));
            } else if (position <= products.size()) {
                view.setText(products.get(position - 1).getTitle());
                view.setOnClickListener(null);
            } else {
                view.setText(fragment.getString(R.string.add));
                // The lambda reads the products field when tapped, so it adds the list held at
                // that moment.
                view.setOnClickListener(v -> new CartHandler(fragment).addAll(products));
            }
        }

        @Override
        public int getItemCount() {
            // With no products only the header shows; otherwise the header, each product and the
            // add-all row, e.g. 3 products give 5 rows.
            return products.isEmpty() ? 1 : products.size() + 2;
        }
    }
}
