/*
 * Runs a product search screen with two lists: suggestions filled by setSearchRecommendation from
 * the search config request sent in onCreate, and results drawn from productList. Typing, clicks
 * and the editor action go to listener classes that call back into the activity. searchHandler
 * runs performSearch on the main thread, and prepareSearch cancels any queued run and resets
 * paging before a new text. handleConfigResponse appends a page and advances pageCursor, so pages
 * must be requested one after another. Both adapters read the activity's lists directly, so each
 * change to them is followed by notifyDataSetChanged.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.requests.SearchRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * The newer search screen: suggested keywords and categories while the text is empty, the
 * store's products matching the text 600 ms after the last key.
 */
public class SearchProductNewActivity extends ShopifyBaseActivity {
    /**
     * Prefix for analytics and error-report tags; the facets and search log lines append to it.
     */
    final String TAG = "SrchPrdctNw-";
    /**
     * Holds every loaded page in order; SearchProductListAdapter binds straight from it, and only
     * prepareSearch empties it.
     */
    final ArrayList<ProductModel> productList = new ArrayList<>();
    /**
     * Keyword rows are listed before category rows; setSearchRecommendation replaces both lists
     * whole.
     */
    final ArrayList<String> keywords = new ArrayList<>();
    final ArrayList<CategoryModel> categories = new ArrayList<>();
    /**
     * Cleared in refreshResults and onDestroy; clear disposes the held subscriptions but leaves
     * the container usable, unlike dispose.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Next page number as text, where empty means page 1 is next; after the first page arrives it
     * becomes "2", then "3", and so on.
     */
    String pageCursor = "";
    int searchState;
    String selectedFilters;
    String selectedSort;
    String selectedCollection;
    /**
     * handleConfigResponse sets this true when object1 is null or true, and false only when a
     * response says more pages exist.
     */
    boolean endReached = true;

    /**
     * Both fields hold the same NetworkHelper instance, assigned in onCreate.
     */
    NetworkHelper networkChecker;
    NetworkHelper connectivity;
    final CategoryHelper categoryHelper = new CategoryHelper();
    /**
     * Bound to the main looper so performSearch, which reads the EditText and starts UI-observed
     * requests, runs on the UI thread.
     */
    final Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so removeCallbacks receives the same Runnable instance; a fresh method
     * reference would not match the queued one.
     */
    final Runnable searchRunnable = this::performSearch;

    EditText searchEditText;
    /**
     * Several of these names alias one view, set in onCreate, so changing one changes the others.
     */
    View emptySearchView, resultsLayout, suggestionsLayout, resultsContainer, searchProgress, noResultsView,
            noResultsLayout, searchResultsLayout, sortFilterLayout, clearButton, searchIcon,
            searchConfigLayout, searchConfigTitle, searchConfigList;
    TextView headingTextView;
    SearchProductListAdapter adapter;
    SearchKeywordClickListener suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup goes to ErrorReportTask instead of crashing, leaving whatever
        // views were already set.
        try {
            setContentView(R.layout.fragment_search);
            networkChecker = NetworkHelper.getInstance(this);
            connectivity = networkChecker;
            searchEditText = findViewById(R.id.search_input);
            clearButton = findViewById(R.id.clear_search);
            searchIcon = findViewById(R.id.search_icon);
            headingTextView = findViewById(R.id.status_text);
            searchProgress = findViewById(R.id.search_progress);
            noResultsView = findViewById(R.id.no_results);
            noResultsLayout = noResultsView;
            RecyclerView suggestions = findViewById(R.id.suggestions_list);
            // The suggestions list doubles as the empty-search view and the config list, and the
            // status text serves as the config title.
            suggestionsLayout = suggestions;
            emptySearchView = suggestions;
            searchConfigLayout = suggestions;
            searchConfigList = suggestions;
            searchConfigTitle = headingTextView;
            RecyclerView results = findViewById(R.id.results_list);
            resultsLayout = results;
            resultsContainer = results;
            searchResultsLayout = results;
            sortFilterLayout = findViewById(R.id.end_message);
            // A RecyclerView with no layout manager shows no rows, so both lists get a vertical
            // LinearLayoutManager.
            results.setLayoutManager(new LinearLayoutManager(this));
            adapter = new SearchProductListAdapter(this);
            results.setAdapter(adapter);
            suggestions.setLayoutManager(new LinearLayoutManager(this));
            suggestionAdapter = new SearchKeywordClickListener(this);
            suggestions.setAdapter(suggestionAdapter);
            searchEditText.addTextChangedListener(new SearchProductTextWatcher(this));
            searchEditText.setOnClickListener(new SearchCursorClickListener(this));
            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
            clearButton.setOnClickListener(new SearchResetClickListener(this));
            searchIcon.setOnClickListener(new SearchCloseClickListener(this));
            // The search config is fetched on an io thread and delivered on the main thread; the
            // observer gets empty strings for its two extra arguments.
            new GetConfigHandler(this, "search", new JSONObject()).sendRequest()
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SearchProductObserver(this, "", ""));
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1708", "YOUR_APP_KEY", TAG).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a queued performSearch so it cannot run after the activity is gone.
        searchHandler.removeCallbacks(searchRunnable);
        disposables.clear();
        super.onDestroy();
    }

    /** A new text: the shown results go. */
    void refreshResults() {
        // Disposes whatever subscriptions the container holds, then redraws the results from
        // productList.
        disposables.clear();
        adapter.notifyDataSetChanged();
    }

    void prepareSearch() {
        // Cancelling first keeps a search still queued for the old text from firing after the
        // reset.
        searchHandler.removeCallbacks(searchRunnable);
        // An empty cursor makes the next performSearch ask for page 1.
        pageCursor = "";
        productList.clear();
    }

    /** Searches the text's next page (the first when pageCursor is empty). */
    void performSearch() {
        // Trimmed, so a text of only spaces counts as empty and sends no request.
        String query = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // First call: cursor "" gives page 1; after that response the cursor is "2", so the next
        // call asks for page 2.
        int page = TextUtils.isEmpty(pageCursor) ? 1 : Integer.parseInt(pageCursor);
        // The request runs on an io thread and its result is observed on the main thread so the
        // observer can touch views.
        new SearchRequest(this, query, page).execute()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SearchConfigObserver2(this, query));
    }

    void clearSearchResults() {
        // Resets paging and the list, then redraws so the old rows disappear at once.
        prepareSearch();
        adapter.notifyDataSetChanged();
    }

    /** A page of results. */
    @SuppressWarnings("unchecked")
    void handleConfigResponse(ConfigModel config) {
        searchProgress.setVisibility(View.GONE);
        // A missing flag counts as the end, so paging stops rather than asking for pages that may
        // not exist.
        endReached = config.object1 == null || (Boolean) config.object1;
        if (config.object4 != null) {
            // Pages are appended, not replaced, so the list grows as the user pages on.
            productList.addAll((List<ProductModel>) config.object4);
        }
        // Advances from the page just received: "" becomes "2" and "2" becomes "3", which matches
        // performSearch only if responses arrive in request order.
        pageCursor = String.valueOf(TextUtils.isEmpty(pageCursor) ? 2 : Integer.parseInt(pageCursor) + 1);
        adapter.notifyDataSetChanged();
        // Shown only when no page so far has had products.
        noResultsView.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void setFacets(ConfigModel config) {
        // Only logs; the facets themselves are not shown.
        AnalyticsTracker.log(TAG + "facets");
    }

    /** The suggested keywords and categories. */
    @SuppressWarnings("unchecked")
    void setSearchRecommendation(ConfigModel config) {
        // Both lists are emptied first so a new config replaces the earlier suggestions rather
        // than adding to them.
        keywords.clear();
        categories.clear();
        if (config.object2 != null) {
            keywords.addAll((List<String>) config.object2);
        }
        if (config.object3 != null) {
            categories.addAll((List<CategoryModel>) config.object3);
        }
        // One notify covers both lists, since the adapter's rows span keywords and then
        // categories.
        suggestionAdapter.notifyDataSetChanged();
    }

    void updateUIFromSearchConfig(ConfigModel config) {
        setSearchRecommendation(config);
    }

    void logSearchAnalytics(JSONObject data) {
        AnalyticsTracker.log(TAG + "search-" + data);
        // Hides the spinner as well as logging.
        searchProgress.setVisibility(View.GONE);
    }

    void trackEvent(JSONObject data) {
        logSearchAnalytics(data);
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void setPermissionState(String key, boolean granted) {
        savePreferenceBoolean(key, granted);
    }

    /** Records the category chosen from a search. */
    static class CategoryHelper {
        /**
         * Only logs the category name; the context and parent are not used.
         */
        void trackCategoryView(Context context, CategoryModel category, CategoryModel parent) {
            AnalyticsTracker.log("SrchPrdctNw-category-" + category.getCategory_name());
        }
    }

    /** The results: one title row each. */
    static class SearchProductListAdapter extends RecyclerView.Adapter<SearchProductListAdapter.Row> {
        final SearchProductNewActivity activity;
        final Context context;

        SearchProductListAdapter(SearchProductNewActivity activity) {
            this.activity = activity;
            this.context = activity;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each result row uses the category item layout, whose title view Row caches.
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            ProductModel product = activity.productList.get(position);
            // Titles are parsed as HTML, so their markup and entities render as formatted text.
            row.title.setText(Html.fromHtml(product.getTitle()));
            row.itemView.setOnClickListener(new ProductItemClickListener(this, product));
        }

        @Override
        public int getItemCount() {
            // The count follows productList directly, so the list must change only on the main
            // thread and be followed by a notify.
            return activity.productList.size();
        }

        static class Row extends RecyclerView.ViewHolder {
            final TextView title;

            /**
             * Looks up the title once per view rather than on every bind.
             */
            Row(View view) {
                super(view);
                title = view.findViewById(R.id.title);
            }
        }
    }

    /** The suggestions: the keywords, then the categories, one row each. */
    static class SearchKeywordClickListener extends RecyclerView.Adapter<SearchProductListAdapter.Row> {
        final SearchProductNewActivity activity;

        SearchKeywordClickListener(SearchProductNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public SearchProductListAdapter.Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchProductListAdapter.Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchProductListAdapter.Row row, int position) {
            // Positions below keywords.size() are keywords and the rest index categories after
            // subtracting that count; with 3 keywords and 2 categories, position 4 binds
            // categories.get(1).
            if (position < activity.keywords.size()) {
                row.title.setText(activity.keywords.get(position));
                row.itemView.setOnClickListener(new SearchKeywordItemClickListener(this, activity.keywords.get(position)));
            } else {
                CategoryModel category = activity.categories.get(position - activity.keywords.size());
                row.title.setText(Html.fromHtml(category.getCategory_name()));
                row.itemView.setOnClickListener(new SearchCategoryClickListener(this, category));
            }
        }

        @Override
        public int getItemCount() {
            // Five rows in the example above: 3 keywords plus 2 categories.
            return activity.keywords.size() + activity.categories.size();
        }
    }
}
