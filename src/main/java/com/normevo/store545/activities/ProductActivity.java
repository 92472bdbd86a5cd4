/*
 * Shows the products of a category, or of a listing source given as the "LIMESPOT" extra, page by
 * page from the bound service. The user can add products to the cart, sort, filter and switch
 * between grid and list. onServiceConnected starts the first page. loadProducts marks a request as
 * running and calls sendRequest, which adds the page, sort and filters for a category or sends
 * request 59 for a listing source. ReplyHandler keeps the first filters and sort items and passes
 * product replies to ProductsResponseObserver. Cart replies (9) refresh CartManager and rebind the
 * rows. onProductsLoaded adds a successful page to productList, and filter results call
 * resetPaging before loading again.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.SortItems;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * The product list of a category (extras "ID", title, categorymodel, "SOURCE PAGE"): pages of
 * the category's products from the service (request 12) in a grid or a list, more on scrolling,
 * the store's sort options and a retry after a failure.
 */
public class ProductActivity extends BaseActivity {
    /**
     * Static, so the static helpers can log with it as well.
     */
    private static final String TAG = "PLPg-";

    /**
     * The rows the adapter binds; pages add to it, and only resetPaging clears it.
     */
    final ArrayList<ProductModel> productList = new ArrayList<>();
    CategoryModel currentCategory;
    String productSource = "";
    String sourcePage;
    /**
     * "" means no sort; it is sent as sort_by with each category page request.
     */
    String sortBy = "";
    /**
     * Filled once, from the first successful product reply that finds the list still empty.
     */
    List<SortItems> sortItems = new ArrayList<>();
    /**
     * An index into sortItems, or -1 for no sort; it also marks the checked row in the sort
     * dialog.
     */
    int selectedSortPosition = -1;
    /**
     * Number of pages loaded; requests ask for currentPage + 1, and only a successful page
     * advances it.
     */
    int currentPage;
    /**
     * True from loadProducts until onProductsLoaded, so onServiceConnected does not start a second
     * request.
     */
    boolean isLoading;
    boolean isLastPage;
    boolean hasShownError;
    /**
     * Read when view holders are created and when the menu is built; starts as grid to match the
     * layout manager set in onCreate.
     */
    boolean isGridView = true;

    RecyclerView productRecyclerView;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /** The list's adapter; it tells which rows span the whole grid. */
    ProductGridAdapter productTypeHelper;
    TextView endMessage;
    ProgressBar pagingProgress;
    View loadingView;
    View errorLayout;
    View progressLayout;
    View emptyLayout;
    private TextView errorText;
    Dialog sortDialog;
    Animation retryAnimation;
    NetworkHelper networkUtil;
    /**
     * Cart quantities the adapter shows; replaced by each successful cart reply.
     */
    final CartManager cartManager = new CartManager();
    final MainActivityContainer.ConfigHelper configHelper = new MainActivityContainer.ConfigHelper(this);
    /** The LimeSpot box the list shows, when it is one ("LIMESPOT" extra). */
    LayoutModel listingSource;
    /**
     * Copied once, and null when there is no listing source.
     */
    String listingSourceId;
    /**
     * Shown while a product is being added, and dismissed by the cart reply whether it succeeds or
     * fails.
     */
    ProgressDialog progressDialog;
    final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Target for all service replies of this screen, handled by ReplyHandler.
     */
    private Messenger replyMessenger;
    /**
     * Request codes that tell the two filter screens' results apart in onActivityResult.
     */
    private static final int FILTER_REQUEST = 7;
    private static final int FILTER_SORT_REQUEST = 8;
    /** The filters of the category's products, as the first page gave them. */
    private String filters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        AnalyticsTracker.log(TAG + "onCreate");
        // Each list starts without filters.
        FilterActivity3.selectedFilters.clear();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        networkUtil = NetworkHelper.getInstance(this);
        replyMessenger = new Messenger(new ReplyHandler());
        retryAnimation = new AlphaAnimation(1, 0.5f);
        progressDialog = new ProgressDialog(this);
        // May be null; a category page request is then sent with no ID, sort or page.
        currentCategory = getIntent().getParcelableExtra(getString(R.string.categorymodel));
        sourcePage = getIntent().getStringExtra("SOURCE PAGE");
        listingSource = getIntent().getParcelableExtra("LIMESPOT");
        listingSourceId = listingSource == null ? null : listingSource.getId();
        String title = getIntent().getStringExtra(getString(R.string.title));
        // The title may contain HTML, which is rendered rather than shown as text.
        getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));

        productRecyclerView = findViewById(R.id.recyclerview);
        endMessage = findViewById(R.id.end_message);
        pagingProgress = findViewById(R.id.load_more_progressBar);
        loadingView = findViewById(R.id.progress);
        progressLayout = loadingView;
        errorLayout = findViewById(R.id.error_layout);
        errorText = findViewById(R.id.errorText);
        emptyLayout = findViewById(R.id.empty_view);
        findViewById(R.id.retry).setOnClickListener(new ProductRetryClickListener(this));
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Two columns, with each row's span decided by the span lookup.
        gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));
        linearLayoutManager = new LinearLayoutManager(this);
        productTypeHelper = new ProductGridAdapter(this);
        productRecyclerView.setLayoutManager(gridLayoutManager);
        productRecyclerView.setAdapter(productTypeHelper);
        productRecyclerView.addOnScrollListener(new ProductScrollListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Loads only when nothing is shown and no request is running, so a reconnect after pages
        // have loaded does not restart the list or send a duplicate request.
        if (productList.isEmpty() && !isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            loadProducts();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending subscriptions are dropped before the activity is torn down.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.sort_options, 0, R.string.sort).setOnMenuItemClickListener(item -> {
            showSortOptions();
            return true;
        });
        // The item is titled by the mode it switches to.
        MenuItem mode = menu.add(0, R.id.view_mode, 0, isGridView ? "list_view" : "grid_view");
        mode.setOnMenuItemClickListener(new ProductViewModeMenuListener(this));
        menu.add(0, R.id.filter_menu, 0, R.string.filter).setOnMenuItemClickListener(item -> {
            // Does nothing until a product reply has supplied the filters.
            if (filters != null) {
                startActivityForResult(new Intent(this, FilterActivity3.class).putExtra("filters", filters), FILTER_REQUEST);
            }
            return true;
        });
        menu.add(0, R.id.filter_sort_menu, 0, R.string.sort_and_filter).setOnMenuItemClickListener(item -> {
            if (filters != null) {
                // The sort items go as JSON with the current position, so the combined screen can
                // show the present sort.
                startActivityForResult(new Intent(this, FilterActivity2.class).putExtra("filters", filters)
                        .putExtra("sort_items", new Gson().toJson(sortItems)).putExtra("sort_position", selectedSortPosition), FILTER_SORT_REQUEST);
            }
            return true;
        });
        menu.add(0, R.id.cart_menu, 0, R.string.cart).setOnMenuItemClickListener(item -> {
            // Opens the cart by running the cart listener's onClick with the list view.
            new ProductCartClickListener(this).onClick(productRecyclerView);
            return true;
        });
        return true;
    }

    /** The chosen filters (and from FilterActivity2 the sort) apply: the list starts again with them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_SORT_REQUEST && resultCode == RESULT_OK) {
            // FilterActivity2 hands back its choice through a static field. For example, position
            // 2 gives sortItems.get(2).getSort_by(), and -1 clears the sort.
            selectedSortPosition = FilterActivity2.sortPosition;
            sortBy = selectedSortPosition == -1 ? "" : sortItems.get(selectedSortPosition).getSort_by();
        }
        if ((requestCode == FILTER_REQUEST || requestCode == FILTER_SORT_REQUEST) && resultCode == RESULT_OK) {
            // Must come before loadProducts, so the request asks for page 1 (0 + 1) and the old
            // rows are gone before the new ones arrive.
            resetPaging();
            loadingView.setVisibility(View.VISIBLE);
            loadProducts();
        }
    }

    /** Asks the service for the next page of products (request 12). */
    final void loadProducts() {
        // Set before the request is sent, so that a service connection in the meantime does not
        // send a second request.
        isLoading = true;
        sendRequest(12, new Bundle());
    }

    /** Sends a request to the service; a product request names the category, sort and next page. */
    final void sendRequest(int what, Bundle data) {
        // A listing source wins over a category, even when both extras are present.
        if (what == 12 && listingSource != null) {
            // A LimeSpot box lists the box's products (request 59), as the sections page asks for them.
            data.putString("TAG", "LIMESPOT");
            data.putString(getString(R.string.type), listingSource.getType());
            data.putString("ID", listingSourceId);
            data.putInt("page", currentPage + 1);
            // Returns here, so request 12 is never sent for a listing source; ReplyHandler treats
            // reply 59 like reply 12.
            sendMessage(59, data, replyMessenger);
            return;
        }
        if (what == 12 && currentCategory != null) {
            data.putString("ID", currentCategory.getCategory_id());
            data.putString("sort_by", sortBy);
            data.putInt("page", currentPage + 1);
            // The static filter map is sent as JSON text; an empty map gives "{}".
            data.putString("filters", new JSONObject((Map) FilterActivity3.selectedFilters).toString());
        }
        // Other request codes go out with their bundle unchanged.
        sendMessage(what, data, replyMessenger);
    }

    /** The list starts again from its first page. */
    final void resetPaging() {
        // Page 0, so the next request asks for page 1.
        currentPage = 0;
        isLastPage = false;
        endMessage.setVisibility(View.GONE);
        productList.clear();
        // Tells the adapter the rows are gone, so no old rows stay on screen while the first page
        // reloads.
        productTypeHelper.notifyDataSetChanged();
    }

    /**
     * A page arrived (ok) or failed (msg). The first page's failure shows the error view; a
     * later one shows the message.
     */
    final void onProductsLoaded(boolean ok, String msg, ArrayList<ProductModel> products, boolean productsEnd, String tag) {
        // Loading indicators clear on both success and failure.
        isLoading = false;
        loadingView.setVisibility(View.GONE);
        pagingProgress.setVisibility(View.GONE);
        if (!ok) {
            // With no rows, the error view replaces the list; with rows, a toast leaves them
            // visible. currentPage is not advanced, so a retry asks for the same page.
            if (productList.isEmpty()) {
                showErrorMessage(msg);
            } else {
                showMessage(msg);
            }
            return;
        }
        // For example, after page 3 arrives, currentPage is 3 and the next request asks for page
        // 4.
        currentPage++;
        isLastPage = productsEnd;
        productList.addAll(products);
        productTypeHelper.notifyDataSetChanged();
        errorLayout.setVisibility(View.GONE);
        // An empty first page shows the empty view instead of the list.
        emptyLayout.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
        productRecyclerView.setVisibility(productList.isEmpty() ? View.GONE : View.VISIBLE);
        // The end message appears only when there are rows to end.
        if (isLastPage && !productList.isEmpty()) {
            endMessage.setText(R.string.products_end);
            endMessage.setVisibility(View.VISIBLE);
        }
    }

    private void showSortOptions() {
        // Before the sort items have arrived, the sort menu does nothing.
        if (sortItems.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[sortItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = sortItems.get(i).getTitle();
        }
        sortDialog = new AlertDialog.Builder(this).setTitle(R.string.sort)
                .setSingleChoiceItems(labels, selectedSortPosition, new ProductSortDialogListener(this, labels)).create();
        sortDialog.show();
    }

    /** The toolbar's menu shows the chosen sort. */
    final void updateSortIndicator() {
        // The menu is built again through onCreateOptionsMenu.
        invalidateOptionsMenu();
    }

    static void trackSortSelection(ProductActivity activity, String label) {
        AnalyticsTracker.log(TAG + "sort-" + label);
    }

    /** After a switch between grid and list, the rows are bound again in the new shape. */
    static void refreshViewMode(ProductActivity activity, boolean rebind) {
        if (rebind) {
            // Setting the same adapter again makes the list drop its views and create new holders,
            // so onCreateViewHolder picks the layout for the current isGridView.
            activity.productRecyclerView.setAdapter(activity.productTypeHelper);
        }
    }

    final void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    final void showErrorMessage(String msg) {
        // The error view takes the list's place until a successful page hides it.
        errorText.setText(msg);
        errorLayout.setVisibility(View.VISIBLE);
        productRecyclerView.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                // The progress dialog closes on every cart reply, successful or not.
                if (msg.what == 9) {
                    progressDialog.dismiss();
                    if (data.getBoolean("REQUEST_STATUS")) {
                        // The reply's cart replaces the stored quantities, and rebinding shows
                        // them on the rows.
                        cartManager.update(data.getString("cart"));
                        productTypeHelper.notifyDataSetChanged();
                    } else {
                        showMessage(data.getString("RESPONSE"));
                    }
                } else if (msg.what == 12 || msg.what == 59) {
                    // Only the first successful product reply sets the filters; later pages, and
                    // the restarts after filtering, keep them.
                    if (data.getBoolean("REQUEST_STATUS") && filters == null) {
                        filters = data.getString("filters");
                    }
                    if (data.getBoolean("REQUEST_STATUS") && sortItems.isEmpty()) {
                        // A reply without sort_items parses as "[]" and leaves the list empty, so
                        // a later reply can still fill it.
                        sortItems = new Gson().fromJson(data.getString("sort_items", "[]"), new TypeToken<ArrayList<SortItems>>() { }.getType());
                    }
                    // The reply goes to the observer at once on this thread, as Observable.just
                    // emits on subscribe.
                    Observable.just(data).subscribe(new ProductsResponseObserver(ProductActivity.this));
                }
            } catch (Exception e) {
                // A failure while handling a reply is reported, and the next reply is still
                // handled.
                new ErrorReportTask(ProductActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY", TAG).execute();
            }
        }
    }

    /** The cart as the service's last cart reply gave it: a line per variant. */
    public static class CartManager {
        /**
         * Parallel lists: index i of quantities is the quantity of the variant at index i.
         */
        final ArrayList<String> variantIds = new ArrayList<>();
        final ArrayList<Integer> quantities = new ArrayList<>();

        /** The item's line in the cart (by its variant), or -1. */
        public int getItemIndex(ShoppingCartItem item) {
            return variantIds.indexOf(item.getVariant_id());
        }

        public int quantityOf(String variantId) {
            int index = variantIds.indexOf(variantId);
            // A variant not in the cart counts as 0.
            return index == -1 ? 0 : quantities.get(index);
        }

        public void update(String cart) {
            // Cleared first, so each update replaces the cart. For example,
            // {"lines":[{"variant_id":"a","quantity":2}]} makes quantityOf("a") 2.
            variantIds.clear();
            quantities.clear();
            try {
                JSONArray lines = new JSONObject(cart).getJSONArray("lines");
                for (int i = 0; i < lines.length(); i++) {
                    variantIds.add(lines.getJSONObject(i).getString("variant_id"));
                    quantities.add(lines.getJSONObject(i).getInt("quantity"));
                }
            } catch (Exception e) {
                // A malformed cart leaves no lines at all, rather than the lines read before the
                // error.
                variantIds.clear();
                quantities.clear();
            }
        }
    }

    /** Adds a product to the cart through CartItemListener (request 9). */
    class CartCallback {
        /**
         * Gives CartItemListener the activity that the add came from.
         */
        final ProductActivity activity = ProductActivity.this;
    }

    /** The products as grid cells or list rows: image, title, price and the cart controls. */
    public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ProductHolder> {
        final ProductActivity activity;
        final android.content.Context context;

        ProductGridAdapter(ProductActivity activity) {
            this.activity = activity;
            this.context = activity;
        }

        /** The product's place in the list. */
        int getProductIndex(ProductModel product) {
            // Uses the product's equals, and gives -1 when the product is not listed.
            return productList.indexOf(product);
        }

        /** No row of this list spans the whole grid. */
        boolean isFullSpanItem(int position) {
            return false;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is fixed when a holder is created, which is why switching modes needs new
            // holders (refreshViewMode).
            int layout = isGridView ? R.layout.product_grid_item : R.layout.product_list_item;
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            ProductModel product = productList.get(position);
            holder.title.setText(Html.fromHtml(product.getTitle()));
            // The price shows only the first variant's price, run through PriceFormatter.
            if (product.getVariantList() != null && !product.getVariantList().isEmpty()) {
                holder.price.setText(PriceFormatter.getInstance(context).formatPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
            }
            // A product without an image source gets the no-image placeholder.
            if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc())) {
                Picasso.with(context).load(product.getImageInfo().getSrc()).into(holder.image);
            } else {
                holder.image.setImageResource(R.drawable.icon_product_no_image);
            }
            holder.itemView.setOnClickListener(new ProductItemClickListener2(this, product));
            // Products with no variants, or out of stock, hide both cart controls, and the return
            // skips their listeners.
            if (product.getVariantList() == null || product.getVariantList().isEmpty() || product.isOutOfStock()) {
                holder.add.setVisibility(View.GONE);
                holder.quantityLayout.setVisibility(View.GONE);
                return;
            }
            // Only the first variant counts. A quantity of 0 shows the add button; any other
            // quantity shows the quantity controls.
            int quantity = cartManager.quantityOf(product.getVariantList().get(0).getVariants_Id());
            holder.add.setVisibility(quantity == 0 ? View.VISIBLE : View.GONE);
            holder.quantityLayout.setVisibility(quantity == 0 ? View.GONE : View.VISIBLE);
            holder.quantity.setText(String.valueOf(quantity));
            holder.minus.setTag(position);
            // Adding builds a one-unit item of variant 0 and shows the progress dialog; cart reply
            // 9 dismisses it and updates the row.
            holder.add.setOnClickListener(v -> {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(product);
                item.setQuantity(1);
                item.setVariantIndex(0);
                item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                progressDialog.show();
                new CartItemListener(new CartCallback(), position).onResult(item);
            });
            holder.minus.setOnClickListener(new ProductCartRemoveClickListener(this, holder.quantity));
            // The quantity editor gets the row's position and its current quantity.
            holder.quantity.setOnClickListener(new EditDialogOpenListener(this, holder.quantity, position, quantity));
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        class ProductHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView price;
            final View add;
            final View quantityLayout;
            final View minus;
            final TextView quantity;

            /**
             * The cart views are looked up in both item layouts, as either layout can be inflated.
             */
            ProductHolder(View view) {
                super(view);
                add = view.findViewById(R.id.cart_add);
                quantityLayout = view.findViewById(R.id.cart_quantity_layout);
                minus = view.findViewById(R.id.cart_minus);
                quantity = view.findViewById(R.id.cart_quantity);
                image = view.findViewById(R.id.product_image);
                title = view.findViewById(R.id.product_title);
                price = view.findViewById(R.id.price);
            }
        }
    }

    /**
     * The sort choices as a list of rows, each with ProductSortClickListener (that listener's form of
     * the sort dialog; the dialog built here uses ProductSortDialogListener).
     */
    static class ProductSortAdapter {
        /**
         * Holds the activity and the sort names for its rows.
         */
        final ProductActivity activity;
        final List<String> sortNames;

        ProductSortAdapter(ProductActivity activity, List<String> sortNames) {
            this.activity = activity;
            this.sortNames = sortNames;
        }
    }
}
