/*
 * Drives a search screen built on an inflated layout. loadData takes the trimmed input and sends a
 * SearchRequest for page currentPage + 1; the observer it passes calls back into processConfig,
 * showResults or showSuggestions, and loadNextPage repeats that for the following page with the
 * stored query. The results list reads items and the suggestions list reads keywords and then
 * categories. Wish-list and cart replies from the service arrive in ReplyHandler, which updates
 * wishlistManager or cartManager and redraws the results. onDestroy drops a pending search and
 * clears all subscriptions.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ShopifyBaseActivity;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.requests.SearchRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The search page: typing searches the store's products 600 ms after the last key (SearchRequest),
 * page by page as the list scrolls; before a query it shows the suggested keywords and the
 * categories, and matching keywords and categories beside the results. A result opens its product
 * page, goes to the wish list (request 10) or is shared.
 */
public class SearchFragment extends BaseFragment {
    String logTag = "SrchPg-";
    String screenName = logTag;
    String analyticsPrefix = logTag;
    String searchVersion = "search_v1";
    String searchQuery = "";
    String selectedId;
    String lastSelectedKey;
    String lastSelectedValue;
    int searchMode;
    int currentPage;
    int visibleThreshold = 2;
    /**
     * True while a page request is out; showResults, reportNoApiCall and resetSearch clear it.
     */
    boolean loading;
    /** Nothing to page through until a query is searched. */
    boolean endReached = true;
    boolean errorShown;
    boolean isEnabled;
    IntegrationsModel integrationsModel;

    final ArrayList<ProductModel> items = new ArrayList<>();
    /**
     * A second name for items: both refer to the same list.
     */
    final ArrayList<ProductModel> searchResults = items;
    final ArrayList<String> keywords = new ArrayList<>();
    final ArrayList<CategoryModel> categories = new ArrayList<>();
    final CompositeDisposable disposables = new CompositeDisposable();
    final Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on searchHandler; removing it drops a search that has not started yet.
     */
    final Runnable searchRunnable = new RefreshRunnable(this);
    final CategoryTracker categoryTracker = new CategoryTracker();
    final WishlistManager wishlistManager = new WishlistManager();
    private Messenger replyMessenger;

    EditText searchInput;
    EditText searchEditText;
    View clearButton;
    View clearSearchButton;
    ImageView searchIcon;
    TextView statusText;
    RecyclerView resultsRecyclerView;
    LinearLayoutManager layoutManager;
    View resultsLayout;
    View resultsList;
    View resultsView;
    View searchHeaderLayout;
    View resultsHeader;
    View headerView;
    View suggestionLayout;
    View suggestionsLayout;
    View suggestionsView;
    View noResultsLayout;
    View emptyStateLayout;
    View progressLayout;
    ProgressBar progressBar;
    TextView endMessage;
    ProgressDialog progressDialog;
    private ProductItemHolder productAdapter;
    private CategoryAdapter suggestionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsTracker.log(logTag + "onCreateView");
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        replyMessenger = new Messenger(new ReplyHandler());
        progressDialog = new ProgressDialog(activity);
        searchInput = view.findViewById(R.id.search_input);
        // Several fields alias one view: searchInput and searchEditText are the same EditText, and
        // clearButton and clearSearchButton the same view.
        searchEditText = searchInput;
        clearButton = view.findViewById(R.id.clear_search);
        clearSearchButton = clearButton;
        searchIcon = view.findViewById(R.id.search_icon);
        statusText = view.findViewById(R.id.status_text);
        searchHeaderLayout = view.findViewById(R.id.search_header);
        // searchHeaderLayout, resultsHeader and headerView all point at the one header view.
        resultsHeader = searchHeaderLayout;
        headerView = searchHeaderLayout;
        resultsRecyclerView = view.findViewById(R.id.results_list);
        // resultsLayout, resultsList and resultsView are all the results RecyclerView, so hiding
        // one hides them all.
        resultsLayout = resultsRecyclerView;
        resultsList = resultsRecyclerView;
        resultsView = resultsRecyclerView;
        RecyclerView suggestions = view.findViewById(R.id.suggestions_list);
        // suggestionLayout, suggestionsLayout, suggestionsView and emptyStateLayout are all the
        // suggestions list, so the empty state and the suggestions always share one visibility.
        suggestionLayout = suggestions;
        suggestionsLayout = suggestions;
        suggestionsView = suggestions;
        emptyStateLayout = suggestions;
        noResultsLayout = view.findViewById(R.id.no_results);
        progressLayout = view.findViewById(R.id.search_progress);
        progressBar = view.findViewById(R.id.load_more_progressBar);
        endMessage = view.findViewById(R.id.end_message);

        layoutManager = new LinearLayoutManager(activity);
        resultsRecyclerView.setLayoutManager(layoutManager);
        // The adapter reads items, keywords and categories straight from this fragment, so
        // notifyDataSetChanged is enough after they change.
        productAdapter = new ProductItemHolder(this);
        resultsRecyclerView.setAdapter(productAdapter);
        resultsRecyclerView.addOnScrollListener(new ProductScrollListener(this));
        suggestions.setLayoutManager(new LinearLayoutManager(activity));
        suggestionAdapter = new CategoryAdapter(this);
        suggestions.setAdapter(suggestionAdapter);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnClickListener(new SearchClickListener(this));
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        if (!(activity instanceof com.normevo.store545.MainMenuTypeThree) && !(activity instanceof com.normevo.store545.MainMenuTypeSeven)) {
            // The close icon closes a search screen of its own, not the menu that shows it as a page.
            searchIcon.setOnClickListener(new FinishActivityClickListener(this));
        }
        // Fetches the keywords and categories shown before any query.
        loadSuggestions();
        return view;
    }

    @Override
    public void onDestroy() {
        // The pending search is removed first, so nothing new starts while subscriptions are
        // cleared.
        searchHandler.removeCallbacks(searchRunnable);
        disposables.clear();
        super.onDestroy();
    }

    /** The suggested keywords and the categories, shown while the query is empty. */
    private void loadSuggestions() {
        new GetConfigHandler(activity, "search", new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ConfigPrefetchObserver(this, "", ""));
    }

    /** A new query: the results start over. */
    void resetViews() {
        items.clear();
        // With currentPage at 0 the next request asks for page 1.
        currentPage = 0;
        // Paging is allowed again for the new query.
        endReached = false;
        productAdapter.notifyDataSetChanged();
        endMessage.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
    }

    void resetSearch() {
        searchHandler.removeCallbacks(searchRunnable);
        disposables.clear();
        // loading is cleared by hand so the new query is not held back by the dropped request.
        loading = false;
        resetViews();
    }

    /** Searches the query's first page. */
    void loadData() {
        // Trimmed, so whitespace-only text counts as empty and sends nothing; e.g. "  shoes "
        // searches "shoes".
        searchQuery = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }
        loading = true;
        search(new ConfigSubscriber2(this, "", searchQuery));
    }

    /** Searches the query's next page. */
    void loadNextPage() {
        // Uses the stored query rather than the current text, so later pages follow the query of
        // the first page.
        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }
        loading = true;
        search(new ConfigArrayObserver(this, new JSONArray(items), searchQuery));
    }

    private void search(io.reactivex.Observer<ConfigModel> observer) {
        // The page number is currentPage + 1; currentPage only moves forward when showResults
        // receives a product list, so a page that returned none is asked for again next time.
        new SearchRequest(activity, searchQuery, currentPage + 1).execute()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /** The text's search starts over: the pending one is dropped; the caller's refreshResults() sends it. */
    void performSearch() {
        searchHandler.removeCallbacks(searchRunnable);
        resetViews();
    }

    void refreshResults() {
        loadData();
    }

    /** The list shows the results found so far. */
    void updateResults() {
        productAdapter.notifyDataSetChanged();
    }

    void updateSearchResults() {
        updateResults();
    }

    /** A page of results: its paging state and the keywords and categories that match. */
    void processConfig(ConfigModel configModel) {
        // object1 is the end flag, object2 the keywords and object3 the categories; a null field
        // keeps the earlier value, and the casts expect exactly these types.
        if (configModel.object1 != null) {
            endReached = (Boolean) configModel.object1;
        }
        if (configModel.object2 != null) {
            keywords.clear();
            keywords.addAll((List<String>) configModel.object2);
        }
        if (configModel.object3 != null) {
            categories.clear();
            categories.addAll((List<CategoryModel>) configModel.object3);
        }
    }

    /** Adds a page of results; a first page without any shows the no-results view. */
    void showResults(ConfigModel configModel) {
        loading = false;
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (configModel.object1 != null) {
            endReached = (Boolean) configModel.object1;
        }
        if (configModel.object4 != null) {
            // One step per page received: e.g. after two pages currentPage is 2 and the next
            // request asks for page 3.
            currentPage++;
            items.addAll((List<ProductModel>) configModel.object4);
        }
        updateResults();
        // An empty first page shows the no-results view; an empty later page changes nothing
        // because items still holds the earlier results.
        resultsLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        noResultsLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The end message only shows under existing results; resetViews hides it for a new query.
        if (endReached && !items.isEmpty()) {
            endMessage.setText(R.string.products_end);
            endMessage.setVisibility(View.VISIBLE);
        }
    }

    /** The keywords and categories to choose from. */
    void showSuggestions(ConfigModel configModel) {
        suggestionAdapter.notifyDataSetChanged();
        // The list is hidden only when there are neither keywords nor categories.
        suggestionsLayout.setVisibility(keywords.isEmpty() && categories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A search that could not be made: the screen stops waiting and tells so. */
    void reportNoApiCall(JSONObject data) {
        AnalyticsTracker.log(logTag + "search-" + data);
        loading = false;
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The no-results view appears only when nothing is listed, so a failed later page leaves
        // the earlier results in view.
        if (items.isEmpty()) {
            noResultsLayout.setVisibility(View.VISIBLE);
        }
    }

    void showLoader(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /** Sends a request to the service; its reply comes back to this page. */
    void sendRequest(int what, Bundle data) {
        ((ShopifyBaseActivity) activity).sendMessage(what, data, replyMessenger);
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Any reply ends a loader opened by showLoader.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The wish-list reply (request 10) and the cart reply (request 9) are handled; other
            // codes only dismiss the loader.
            if (msg.what == 10) {
                // The "[]" default means a reply without items empties the wish list.
                wishlistManager.update(msg.getData().getString("items", "[]"));
                updateResults();
            } else if (msg.what == 9) {
                if (msg.getData().getBoolean("REQUEST_STATUS")) {
                    cartManager.update(msg.getData().getString("cart"));
                    updateResults();
                } else {
                    // A failed cart request shows the service's RESPONSE text and leaves the cart
                    // as it was.
                    showToast(msg.getData().getString("RESPONSE"));
                }
            }
        }
    }

    /** The ids of the products on the wish list, as the service's last reply gave them. */
    static class WishlistManager {
        final ArrayList<String> productIds = new ArrayList<>();

        int getWishlistIndex(ProductModel product) {
            // -1 when the product is not on the wish list, which the results row shows as the add
            // button.
            return productIds.indexOf(product.getProduct_id());
        }

        void update(String items) {
            productIds.clear();
            try {
                JSONArray list = new JSONArray(items);
                for (int i = 0; i < list.length(); i++) {
                    Object item = list.get(i);
                    // An entry may be an object with product_id or a plain value: e.g.
                    // [{"product_id":"7"},8] gives the ids "7" and "8".
                    productIds.add(item instanceof JSONObject ? ((JSONObject) item).optString("product_id") : String.valueOf(item));
                }
            } catch (Exception e) {
                // Malformed JSON leaves an empty list rather than a half-filled one.
                productIds.clear();
            }
        }
    }

    /** Records the category chosen from a search. */
    static class CategoryTracker {
        void trackCategory(Context context, CategoryModel category, CategoryModel parent) {
            AnalyticsTracker.log("SrchPg-category-" + category.getCategory_name());
        }
    }

    /** The results: image, title, price and the wish-list button of each product. */
    static class ProductItemHolder extends RecyclerView.Adapter<ProductItemHolder.Row> {
        final SearchFragment this$0;
        final SearchFragment outer;
        final FragmentActivity activity;
        final Context context;

        ProductItemHolder(SearchFragment fragment) {
            this$0 = fragment;
            outer = fragment;
            activity = fragment.activity;
            context = fragment.activity;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            ProductModel product = outer.items.get(position);
            // Titles may hold HTML, so they are rendered through Html.fromHtml.
            row.title.setText(Html.fromHtml(product.getTitle()));
            if (product.getVariantList() != null && !product.getVariantList().isEmpty()) {
                // Shows the price of the first variant only; a product without variants shows an
                // empty price.
                row.price.setText(PriceFormatter.getInstance(context).formatPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
            } else {
                row.price.setText("");
            }
            if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                Picasso.with(context).load(product.getImageInfo().getSrc()).into(row.image);
            } else {
                // Recycled rows cancel any Picasso load still headed for this view before clearing
                // it, so an earlier product's image does not appear later.
                Picasso.with(context).cancelRequest(row.image);
                row.image.setImageDrawable(null);
            }
            row.wishList.setText(outer.wishlistManager.getWishlistIndex(product) == -1 ? R.string.add_to_wishlist : R.string.in_wishlist);
            row.itemView.setOnClickListener(new ProductClickListener2(this, product));
            row.wishList.setOnClickListener(new WishListClickListener(this, product));
            row.share.setOnClickListener(new ShareProductClickListener(this, product));
            // The product's first variant in the cart: a tap sets its quantity (QuantityEditClickListener2).
            boolean hasVariant = product.getVariantList() != null && !product.getVariantList().isEmpty();
            // Quantity is looked up for the first variant's id; at 0 the field shows blank text.
            int quantity = hasVariant ? outer.cartManager.quantityOf(product.getVariantList().get(0).getVariants_Id()) : 0;
            row.quantity.setVisibility(hasVariant ? View.VISIBLE : View.GONE);
            row.quantity.setText(quantity == 0 ? "" : String.valueOf(quantity));
            // The position and the quantity are taken at bind time; a product without variants
            // gets no tap listener.
            row.quantity.setOnClickListener(hasVariant ? new QuantityEditClickListener2(this, row.quantity, position, quantity) : null);
        }

        @Override
        public int getItemCount() {
            return outer.items.size();
        }

        static class Row extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView price;
            final TextView wishList;
            final View share;
            final TextView quantity;

            Row(View view) {
                super(view);
                quantity = view.findViewById(R.id.cart_quantity);
                wishList = view.findViewById(R.id.wish_list_button);
                share = view.findViewById(R.id.share_button);
                image = view.findViewById(R.id.product_image);
                title = view.findViewById(R.id.product_title);
                price = view.findViewById(R.id.price);
            }
        }
    }

    /** The suggestions: the keywords, then the categories, one row each. */
    static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Row> {
        final SearchFragment this$0;
        final SearchFragment searchFragment;

        CategoryAdapter(SearchFragment fragment) {
            this$0 = fragment;
            searchFragment = fragment;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            // Keywords fill positions 0 to k-1 and categories follow: e.g. with 2 keywords and 3
            // categories, position 3 shows categories[1].
            int keywordCount = searchFragment.keywords.size();
            if (position < keywordCount) {
                String keyword = searchFragment.keywords.get(position);
                row.title.setText(keyword);
                row.itemView.setOnClickListener(new KeywordClickListener(this, keyword));
            } else {
                CategoryModel category = searchFragment.categories.get(position - keywordCount);
                row.title.setText(Html.fromHtml(category.getCategory_name()));
                row.itemView.setOnClickListener(new CategoryClickListener(this, category));
            }
        }

        @Override
        public int getItemCount() {
            // One row per keyword plus one per category, matching the split in onBindViewHolder.
            return searchFragment.keywords.size() + searchFragment.categories.size();
        }

        static class Row extends RecyclerView.ViewHolder {
            final TextView title;

            Row(View view) {
                super(view);
                title = view.findViewById(R.id.title);
            }
        }
    }

    /** The cart's lines as the service's last cart reply (request 9) gave them. */
    final ProductActivity.CartManager cartManager = new ProductActivity.CartManager();

    /** The search integration's source, as IntegrationsSubscriber hands it on. */
    void updateSearchState(String source) {
        // Only logged; no screen state changes here.
        AnalyticsTracker.log(logTag + "source-" + source);
    }

    /** The chain of chosen tags, one chip a level (TagChipClickListener). */
    static class FilterTagAdapter {
        final ViewGroup chipContainer;
        final String[] selectedTags;

        FilterTagAdapter(ViewGroup chipContainer, String[] selectedTags) {
            this.chipContainer = chipContainer;
            this.selectedTags = selectedTags;
        }

        /** A chip for each chosen level; a tap chooses that level again. */
        void refreshFilters() {
            // Empty or null levels get no chip, but i still counts every level, so a chip's
            // listener gets its level's own index: e.g. {"A", "", "C"} gives chips A (0) and C
            // (2). Chips are appended without clearing chipContainer first.
            for (int i = 0; i < selectedTags.length; i++) {
                if (!TextUtils.isEmpty(selectedTags[i])) {
                    TextView chip = new TextView(chipContainer.getContext());
                    chip.setText(selectedTags[i]);
                    chip.setTag(selectedTags[i]);
                    chip.setOnClickListener(new TagChipClickListener(this, i));
                    chipContainer.addView(chip);
                }
            }
        }
    }
}
