/*
 * Runs a product search screen with a two-column results grid and per-product cart buttons.
 * searchRunnable, posted on searchHandler, calls searchProducts with the trimmed input text.
 * searchProducts turns pageCursor into a page number and starts SearchRequest. Results come back
 * through SearchProductObserver2 to onSearchResult, which appends to productList, advances
 * pageCursor and toggles the empty and end views. The grid adapter reads productList and cart. Its
 * add button either passes a new line to SearchCartItemCallback or sends request 9 with the next
 * quantity. ReplyHandler applies the cart the service returns and redraws the grid.
 */
package com.normevo.store545.activities;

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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import ecommerce.plobalapps.shopify.requests.SearchRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * The older search screen: a grid of the store's products matching the typed text (searched
 * 600 ms after the last key, a page at a time as the grid scrolls), each with - / quantity / +
 * to change its cart line through request 9.
 */
public class SearchProductActivity extends ShopifyBaseActivity {
    /**
     * Prefix for this screen's analytics logs and its error reports.
     */
    final String TAG = "SrchPrdct-";
    final ArrayList<ProductModel> productList = new ArrayList<>();
    /**
     * The same list object as productList, so changes made through either name show in both.
     */
    final ArrayList<ProductModel> searchResults = productList;
    /**
     * The next page number as text; empty means the next search starts at page 1 and clears the
     * list first.
     */
    String pageCursor = "";
    /**
     * The observer of the latest search; onSearchResult does nothing while this is null.
     */
    Object currentRequest;
    String searchParams = "";
    Object dialogConfig;
    IntegrationsModel integrationsModel;
    boolean isSearchEnabled = true;
    boolean isLoading;
    boolean isLastPage = true;
    boolean networkErrorShown;

    EditText searchInput;
    EditText searchEditText;
    View clearButton;
    View searchIcon;
    View suggestionsLayout;
    View emptyLayout;
    ProgressBar progressBar;
    View loadingFooter;
    TextView headerText;
    TextView endMessageView;
    GridLayoutManager layoutManager;
    ProductListAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * Bound to the main looper, so searchRunnable runs on the UI thread and can read the input
     * view directly.
     */
    final Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Trimming means text of only spaces reaches searchProducts as empty, which stores it and
     * returns without a request.
     */
    final Runnable searchRunnable = () -> searchProducts(productList, searchInput.getText().toString().trim());
    final Cart cart = new Cart();
    NetworkHelper networkHelper;
    NetworkHelper networkChecker;
    private Messenger replyMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.fragment_search);
            networkHelper = NetworkHelper.getInstance(this);
            networkChecker = networkHelper;
            // Passed with every sendRequest, so the service's replies arrive at ReplyHandler on
            // the main thread.
            replyMessenger = new Messenger(new ReplyHandler());
            progressDialog = new ProgressDialog(this);
            searchInput = findViewById(R.id.search_input);
            searchEditText = searchInput;
            clearButton = findViewById(R.id.clear_search);
            searchIcon = findViewById(R.id.search_icon);
            headerText = findViewById(R.id.status_text);
            progressBar = findViewById(R.id.search_progress);
            emptyLayout = findViewById(R.id.no_results);
            suggestionsLayout = findViewById(R.id.suggestions_list);
            loadingFooter = findViewById(R.id.load_more_progressBar);
            endMessageView = findViewById(R.id.end_message);
            RecyclerView results = findViewById(R.id.results_list);
            results.setVisibility(View.VISIBLE);
            // Two columns, with each item's span size decided by SearchSpanSizeLookup.
            layoutManager = new GridLayoutManager(this, 2);
            layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
            results.setLayoutManager(layoutManager);
            adapter = new ProductListAdapter(this);
            results.setAdapter(adapter);
            results.addOnScrollListener(new SearchScrollListener(this));
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            searchInput.setOnClickListener(new SearchCursorListener(this));
            searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
            clearButton.setOnClickListener(new SearchClearListener(this));
            searchIcon.setOnClickListener(new SearchCloseListener(this));
            AnalyticsTracker.log(TAG + "onCreate");
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1708", "YOUR_APP_KEY", TAG).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a search still waiting to run, so searchRunnable cannot touch views after the
        // screen is gone.
        searchHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    /** Searches the text: the first page when pageCursor is empty, else the page it names. */
    void searchProducts(ArrayList<ProductModel> products, String params) {
        // Stored even when empty, so loadNextPage repeats exactly the text last passed in.
        searchParams = params;
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // An empty cursor marks a new search: old results and the end message are cleared before
        // page 1 is requested.
        if (TextUtils.isEmpty(pageCursor)) {
            products.clear();
            endMessageView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        isLoading = true;
        // An empty cursor gives page 1; a cursor of "3" gives page 3.
        int page = TextUtils.isEmpty(pageCursor) ? 1 : Integer.parseInt(pageCursor);
        SearchProductObserver2 observer = new SearchProductObserver2(this, params);
        // Set before the request starts, so a result can never find it null for the search that
        // produced it.
        currentRequest = observer;
        // subscribeOn runs the request on an IO thread, and observeOn delivers its results on the
        // main thread.
        new SearchRequest(this, params, page).execute()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    void loadNextPage() {
        // Repeats the last search text at the current pageCursor; it does not check isLoading or
        // isLastPage itself.
        searchProducts(productList, searchParams);
    }

    /** A page of results; one for an older text than the one shown is dropped. */
    @SuppressWarnings("unchecked")
    void onSearchResult(ConfigModel response) {
        if (currentRequest == null) {
            return;
        }
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        loadingFooter.setVisibility(View.GONE);
        // A missing flag counts as the last page; otherwise the Boolean the response carries
        // decides.
        isLastPage = response.object1 == null || (Boolean) response.object1;
        if (response.object4 != null) {
            // Each page is appended, so the grid grows as pages arrive.
            productList.addAll((List<ProductModel>) response.object4);
        }
        // Advances the cursor after every result, even an empty one: "" becomes "2" and "2"
        // becomes "3".
        pageCursor = String.valueOf(TextUtils.isEmpty(pageCursor) ? 2 : Integer.parseInt(pageCursor) + 1);
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
        // The end message only appears when there is at least one result to follow.
        if (isLastPage && !productList.isEmpty()) {
            endMessageView.setText(R.string.products_end);
            endMessageView.setVisibility(View.VISIBLE);
        }
    }

    void applySearchSource(String source) {
        AnalyticsTracker.log(TAG + "source-" + source);
    }

    /** A search that could not be made: the screen stops waiting. */
    void sendAnalytics(JSONObject event) {
        AnalyticsTracker.log(TAG + "search-" + event);
        // Leaves pageCursor and productList untouched, so a later loadNextPage asks for the same
        // page again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        loadingFooter.setVisibility(View.GONE);
        emptyLayout.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void showPermissionMessage(String message, boolean granted) {
        // Stores the flag under the message text as its preference key.
        savePreferenceBoolean(message, granted);
    }

    void sendRequest(int what, Bundle data) {
        sendMessage(what, data, replyMessenger);
    }

    /**
     * This method and sendMessageToService both forward to sendRequest, which attaches
     * replyMessenger.
     */
    void sendServiceRequest(int what, Bundle data) {
        sendRequest(what, data);
    }

    void sendMessageToService(int what, Bundle data) {
        sendRequest(what, data);
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Any reply ends the wait shown by the progress dialog, whatever its request code.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle data = msg.getData();
            // Only cart-update replies (code 9) are acted on; other codes just dismiss the dialog.
            if (msg.what == 9) {
                if (data.getBoolean("REQUEST_STATUS")) {
                    // The reply's cart string replaces the cart's lines, and the grid redraw
                    // refreshes every shown quantity.
                    cart.update(data.getString("cart"));
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(data.getString("message"));
                }
            }
        }
    }

    /** The cart's lines as the service's last reply gave them (the product list's CartManager). */
    static class Cart extends ProductActivity.CartManager {
        /**
         * The add button treats -1 as "not yet in the cart".
         */
        int findIndex(ShoppingCartItem item) {
            return getItemIndex(item);
        }
    }

    /** The results grid: image, title, price and - / quantity / + for each product. */
    static class SearchProductInner extends RecyclerView.Adapter<SearchProductInner.Row> {
        final SearchProductActivity activity;
        final SearchProductActivity searchActivity;
        final Context context;

        SearchProductInner(SearchProductActivity activity) {
            this.activity = activity;
            this.searchActivity = activity;
            this.context = activity;
        }

        /**
         * True for any position at or past the number of loaded products.
         */
        boolean isFooter(int position) {
            return position >= activity.productList.size();
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            ProductModel product = activity.productList.get(position);
            row.title.setText(Html.fromHtml(product.getTitle()));
            int quantity = 0;
            // Price and cart quantity come from the first variant only; a product without variants
            // shows quantity 0.
            if (product.getVariantList() != null && !product.getVariantList().isEmpty()) {
                row.price.setText(PriceFormatter.getInstance(context).formatPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
                quantity = activity.cart.quantityOf(product.getVariantList().get(0).getVariants_Id());
            }
            if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                Picasso.with(context).load(product.getImageInfo().getSrc()).into(row.image);
            } else {
                // Cancels a pending load and clears the image, so a recycled row does not keep the
                // previous product's picture.
                Picasso.with(context).cancelRequest(row.image);
                row.image.setImageDrawable(null);
            }
            row.quantity.setText(String.valueOf(quantity));
            // The remove button carries its row position as a tag.
            row.remove.setTag(position);
            row.itemView.setOnClickListener(new GridItemClickListener(this, product));
            row.remove.setOnClickListener(new CartRemoveClickListener(this, row.quantity));
            row.quantity.setOnClickListener(new EditQuantityClickListener(this, row.quantity, position, quantity));
            // Adds one of the first variant. If the line is new, it goes to
            // SearchCartItemCallback; otherwise request 9 asks for the shown quantity plus one, so
            // 2 becomes 3. The lambda keeps the position it was bound with.
            row.add.setOnClickListener(v -> {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(product);
                item.setQuantity(1);
                item.setVariantIndex(0);
                item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                if (activity.cart.findIndex(item) == -1) {
                    // The cast holds because onCreate builds the grid with a ProductListAdapter.
                    new SearchCartItemCallback((ProductListAdapter) this, position).onSuccess(item);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", activity.getString(R.string.tag_update));
                    bundle.putInt("ID", activity.cart.quantityOf(item.getVariant_id()) + 1);
                    bundle.putParcelable(activity.getString(R.string.cart_item), item);
                    bundle.putInt("product_position", position);
                    activity.sendRequest(9, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One cell per loaded product; no footer cell is counted.
            return activity.productList.size();
        }

        /**
         * Holds a grid cell's views so binding does not search the layout again.
         */
        static class Row extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView price;
            final TextView remove;
            final TextView quantity;
            final TextView add;

            Row(View view) {
                super(view);
                image = view.findViewById(R.id.product_image);
                title = view.findViewById(R.id.product_title);
                price = view.findViewById(R.id.price);
                remove = view.findViewById(R.id.cart_remove);
                quantity = view.findViewById(R.id.edittext_quantity);
                add = view.findViewById(R.id.cart_add);
            }
        }
    }

    /** The grid's adapter as the cart callbacks name it. */
    static class ProductListAdapter extends SearchProductInner {
        /**
         * Only passes the activity to the grid adapter; it adds no behaviour.
         */
        ProductListAdapter(SearchProductActivity activity) {
            super(activity);
        }
    }
}
