/*
 * Runs the product page. onCreate binds the views and click handlers, then asks for the page
 * configuration of the product passed in the intent. A loaded product goes through
 * showProductDetails, which fills the image pager, options, price and description and starts the
 * configured integration. Option taps fill selectedOptions, and updateSelectedVariant turns a
 * complete set of values into variant and variantId. addToCart packs these into a ShoppingCartItem
 * sent to the bound service as request 9, and ResponseHandler handles the reply. Integration pages
 * with hooks are asked through access$17800 before the add goes out, and onDestroy disposes every
 * subscription kept in disposables.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.CommonUtils;
import com.normevo.store545.view.PageIndicator;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.tasks.ApiCallTask;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The product page: loads the page's configuration, then the product (when the opening screen
 * gave only a part of it), and shows its images, options, price and quantity; adds the chosen
 * variant to the cart (request 9) or buys it now; Share offers the product to other apps.
 */
public class ProductDetailsActivity extends BaseServiceActivity {
    public static final String TAG = "ProductDetailsActivity";

    /**
     * Holds this activity so the background callables can pass it to ApiClient and ProductParser.
     */
    Context context;
    /**
     * product, productModel and currentProduct point at one object, and showProductDetails
     * reassigns all three together, so a new assignment has to keep them in step.
     */
    ProductModel product;
    ProductModel productModel;
    ProductModel currentProduct;
    JSONObject productJson;
    List<ProductOptions> productOptions = new ArrayList<>();
    /**
     * Empty until showProductDetails replaces it with one slot per option; an empty string in a
     * slot means that option has no value yet.
     */
    String[] selectedOptions = new String[0];
    /**
     * Points at the same array as selectedOptions, so a write through either name is seen through
     * the other.
     */
    String[] selectedOptionValues = selectedOptions;
    ArrayList<Variant> variants = new ArrayList<>();
    Variant variant;
    Variant selectedVariant;
    /**
     * -1 while no variant is chosen; set by updateSelectedVariant, or to 0 for a product with one
     * variant and no options.
     */
    int variantIndex = -1;
    /**
     * The count addToCart(ProductModel, ...) sends; quantity(reason) copies selectedQuantity into
     * it.
     */
    int quantity = 1;
    int selectedQuantity = 1;
    int currentPage;
    int currentImagePosition;
    boolean isMediaPlaybackEnabled;
    ViewPager.OnPageChangeListener pageChangeListener;
    /** The YouTube pages' players by page; no page of this product page makes one yet. */
    java.util.Map<Integer, YouTubePlayerItem> youtubePlayerViews = new java.util.HashMap<>();
    /**
     * Same map object as youtubePlayerViews, not a copy.
     */
    java.util.Map<Integer, YouTubePlayerItem> youtubePlayers = youtubePlayerViews;
    String variantId;
    String source;
    String sourcePage;
    VariantHelper variantHelper = new VariantHelper();
    JSONObject optionSettings;
    /**
     * Raw insertion-ordered map; it is attached to the cart item only when it holds at least one
     * entry.
     */
    LinkedHashMap customAttributes = new LinkedHashMap();
    NetworkHelper connectionDetector;
    /**
     * Written by each addToCart call and read only when the service replies, so the reply follows
     * the most recent request's choice.
     */
    boolean buyNow;

    /**
     * loaderView, loaderLayout, progressLayout, progressOverlay and checkoutProgress are all set
     * to this one view in onCreate.
     */
    View loadingView;
    View loaderView;
    View loaderLayout;
    View progressLayout;
    View progressOverlay;
    ViewGroup detailsLayout;
    LinearLayout optionsLayout;
    TextView titleText;
    TextView priceText;
    TextView cartCountText;
    EditText quantityField;
    Button addToCartButton;
    Button buyNowButton;
    ViewPager imagePager;
    PageIndicator pageIndicator;
    Dialog optionsDialog;

    ArrayList cappedProducts;
    ArrayList phoneOrders;
    ArrayList<String> restrictedActionIds;
    IntegrationsModel integrationsModel;
    JSONObject productBasicInfoTheme;
    JSONObject sectionHeaderTheme;
    JSONObject variantImageAutomatorConfig;
    JSONObject confirmationPopupConfig;
    JSONObject variantSwatchKingConfig;
    JSONObject customSwatchConfig;
    boolean showShippingCharge;
    boolean isMoreSection;
    boolean showBuyNow;
    boolean showVideo;
    boolean showDescription;
    boolean showDescriptionTitle;

    View reviewsContainer;
    View reviewsContent;
    View reviewsProgress;
    View viewAllReviewsButton;
    RatingBar reviewsRatingBar;
    TextView reviewsCountText;
    RecyclerView reviewsRecyclerView;

    // The product page's integrations: shown (active), with hooks (observed), waiting for an API
    // call in progress (pending); the ids of those that keep their space when empty.
    List<String> integrationIds = new ArrayList<>();
    /**
     * Filled by processValues; a repeated name overwrites the earlier value.
     */
    java.util.Map<String, String> integrationActions = new java.util.HashMap<>();
    /**
     * Raw lists whose entries integrationPages casts back to IntegrationsModel, so only
     * IntegrationsModel objects may be added.
     */
    ArrayList activeIntegrations = new ArrayList();
    ArrayList observedIntegrations = new ArrayList();
    ArrayList pendingIntegrations = new ArrayList();
    ViewGroup integrationLayout;
    View placeholderView;
    View checkoutProgress;
    TextView descriptionText;
    ValueCallback<Uri[]> filePathCallback;
    String adapterListener;
    boolean pinCodeEnabled;
    IntegrationsReceiver integrationsReceiver;
    final CartManager cart = new CartManager();
    /**
     * Same instance as cart.
     */
    final CartManager cartManager = cart;
    /**
     * Built during field initialisation, before onCreate runs, with this activity passed in.
     */
    final MainActivityContainer.ConfigHelper configHelper = new MainActivityContainer.ConfigHelper(this);

    /**
     * Every Rx subscription of the page is added here so onDestroy can cancel it in one call.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below is in one try, so the first exception skips the remaining setup steps
        // and goes to the error report.
        try {
            context = this;
            connectionDetector = networkHelper;
            setContentView(R.layout.activity_product_details);
            // One loading view serves under all the loader names assigned just below.
            loadingView = findViewById(R.id.product_loading);
            loaderView = loadingView;
            loaderLayout = loadingView;
            progressLayout = loadingView;
            progressOverlay = loadingView;
            checkoutProgress = loadingView;
            integrationLayout = findViewById(R.id.product_integrations);
            // placeholderView is the same container as integrationLayout.
            placeholderView = integrationLayout;
            descriptionText = findViewById(R.id.product_description);
            detailsLayout = findViewById(R.id.product_details_layout);
            optionsLayout = findViewById(R.id.product_options);
            titleText = findViewById(R.id.product_title);
            priceText = findViewById(R.id.product_price);
            cartCountText = findViewById(R.id.product_cart_count);
            quantityField = findViewById(R.id.product_quantity);
            addToCartButton = findViewById(R.id.product_add_to_cart);
            buyNowButton = findViewById(R.id.product_buy_now);
            imagePager = findViewById(R.id.product_images);
            pageIndicator = findViewById(R.id.product_page_indicator);
            reviewsContainer = findViewById(R.id.reviews_container);
            reviewsContent = findViewById(R.id.reviews_content);
            reviewsProgress = findViewById(R.id.reviews_progress);
            viewAllReviewsButton = findViewById(R.id.reviews_view_all);
            reviewsRatingBar = findViewById(R.id.reviews_rating);
            reviewsCountText = findViewById(R.id.reviews_count);
            reviewsRecyclerView = findViewById(R.id.reviews_list);

            Intent intent = getIntent();
            // The product from the opening screen, under the "TAG" extra; it can be partial or
            // null.
            product = intent.getParcelableExtra("TAG");
            productModel = product;
            currentProduct = product;
            sourcePage = intent.getStringExtra("SOURCE PAGE");
            source = intent.getStringExtra("TYPE");
            if (product != null) {
                // Seeds variantId with the variant the opening screen had selected;
                // fetchProductDetails passes it to the parser.
                variantId = product.selectedVariantId;
                titleText.setText(product.getTitle());
            }
            // The field starts at the field default of 1.
            quantityField.setText(String.valueOf(quantity));
            findViewById(R.id.product_quantity_plus).setOnClickListener(new QuantityPlusClickListener(this, quantityField));
            quantityField.setOnEditorActionListener(new QuantityEditorActionListener(this, quantityField));
            addToCartButton.setOnClickListener(new AddToCartHandler(this));
            buyNowButton.setOnClickListener(new BuyNowClickListener(this));
            findViewById(R.id.product_options_button).setOnClickListener(v -> showOptionsDialog());
            findViewById(R.id.product_options_sheet_button).setOnClickListener(v -> showOptionsSheet());
            findViewById(R.id.product_share).setOnClickListener(v ->
                    CommonUtils.INSTANCE.shareProduct(this, product, getString(R.string.tag_analytics_pdp)));
            // Reads the shared static AppConfig.cartCount, which ResponseHandler updates after
            // each add.
            updateCartCount();
            cartCountText.setOnClickListener(new CartClickListener2(this));
            integrationsReceiver = new IntegrationsReceiver(this);
            // Registered here and unregistered in onDestroy; the receiver listens only for the
            // "limespot_apicall_broadcast" action.
            LocalBroadcastManager.getInstance(this).registerReceiver(integrationsReceiver, new IntentFilter("limespot_apicall_broadcast"));

            // The loader stays up until a later step hides it.
            loadingView.setVisibility(View.VISIBLE);
            // Request body is {"product_id": id}. With no "TAG" extra, product is null,
            // getProduct_id throws here and the catch below reports it.
            JSONObject configRequest = new JSONObject().put("product_id", product.getProduct_id());
            // Runs the "product_details" configuration request on an io thread and delivers its
            // result on the main thread; keeping the subscription in disposables lets onDestroy
            // cancel it.
            disposables.add(new GetConfigHandler(this, "product_details", configRequest).sendRequest()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ProductConfigSubscriber(this)));
        } catch (Exception e) {
            // Sends the exception with this screen's TAG through ErrorReportTask instead of
            // letting onCreate fail.
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", TAG).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no broadcast reaches the page while it is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(integrationsReceiver);
        // Disposing stops delivery to every pending subscriber, so none of them touches the views
        // after the activity ends.
        disposables.dispose();
        super.onDestroy();
    }

    /** Loads the product's full details from the store: GET products/{id}. */
    void fetchProductDetails() {
        // Shown again on each call, retries included.
        loadingView.setVisibility(View.VISIBLE);
        ResponseCallback<ProductModel> callback = new ProductFetchCallback(this);
        // For product id 42 the URL is the configured base URL followed by "products/42".
        String url = ApiUrlHelper.getInstance(this).getBaseUrl(this) + "products/" + product.getProduct_id();
        disposables.add(Observable.fromCallable(() -> {
            // Runs inside fromCallable, so the blocking request happens on the io thread chosen
            // below.
            ResponseModel response = ApiClient.getInstance(context).request(url, null, "GET", null, null, null);
            // No response or any status other than 200 throws; the exception reaches
            // callback.onError instead of onResponse.
            if (response == null || response.getResponse_code() != 200) {
                throw new Exception("product " + product.getProduct_id() + " not loaded");
            }
            // Expects the body to be {"product": {...}}; a missing key throws a JSONException,
            // which also goes to onError.
            JSONObject json = new JSONObject(response.getResponse()).getJSONObject("product");
            ProductModel loaded = new ProductParser(context).parseProduct(json, variantId, true);
            // An unparsable product counts as a failure, like a failed request.
            if (loaded == null) {
                throw new Exception("product " + product.getProduct_id() + " not readable");
            }
            return loaded;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, callback::onError));
    }

    void retryLoading() {
        // Starts the same fetch again, loader included.
        fetchProductDetails();
    }

    /** The fetch's result: the product, or (ok false) an error that offers to retry or close. */
    void getOptions(boolean ok, ProductModel loaded) {
        // A loaded product goes straight to showProductDetails.
        if (ok) {
            showProductDetails(true, loaded);
            return;
        }
        // The loader is hidden before the dialog so it does not stay on screen behind it.
        loadingView.setVisibility(View.GONE);
        // setCancelable(false) keeps back and outside taps from closing the dialog, so one of its
        // two buttons has to be used.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.product_load_failed))
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new ProductDetailsDialogClickListener(this))
                .setNegativeButton(R.string.close, new ProductDetailsFinishClickListener(this))
                .show();
    }

    void showProductDetails(boolean ready, ProductModel loaded) {
        // All three product references switch to the loaded object together.
        product = loaded;
        productModel = loaded;
        currentProduct = loaded;
        // A null option or variant list becomes empty, so the loops and size checks below work on
        // a product with neither.
        productOptions = loaded.getOptionList() == null ? new ArrayList<>() : loaded.getOptionList();
        variants = loaded.getVariantList() == null ? new ArrayList<>() : loaded.getVariantList();
        // One slot per option, each set to "", which getUnselectedOptionIndex treats as not
        // chosen; for options Size and Color this gives ["", ""].
        selectedOptions = new String[productOptions.size()];
        java.util.Arrays.fill(selectedOptions, "");
        // Points the alias at the new array; otherwise it would keep the old, empty one.
        selectedOptionValues = selectedOptions;
        // A product with a single variant and no choice to make has that variant chosen.
        if (variants.size() == 1 && productOptions.isEmpty()) {
            variant = variants.get(0);
            selectedVariant = variant;
            variantIndex = 0;
            variantId = variant.getVariants_Id();
        }
        updateTitle();
        // Media playback follows the showVideo flag.
        isMediaPlaybackEnabled = showVideo;
        // A null image list gives an empty pager, because the adapter turns null into an empty
        // list.
        imagePager.setAdapter(new ProductImagePagerAdapter(this, loaded.getImageInfoList()));
        pageChangeListener = new ProductDetailsPageListener(this);
        // addOnPageChangeListener adds a listener on each call rather than replacing the previous
        // one.
        imagePager.addOnPageChangeListener(pageChangeListener);
        pageIndicator.setViewPager(imagePager);
        // post runs the runnable after the pager has been laid out with its new adapter.
        imagePager.post(new ProductDetailsPageSelectRunnable(this));
        
        // The buy now button follows the showBuyNow flag.
        buyNowButton.setVisibility(showBuyNow ? View.VISIBLE : View.GONE);
        findViewById(R.id.product_check_delivery).setOnClickListener(
                new ProductDetailsOptionsClickListener(this, new IntegrationsModel("delivery", "delivery")));
        View sizeChart = findViewById(R.id.product_size_chart);
        // The size chart button is shown only when the product has size chart JSON.
        sizeChart.setVisibility(TextUtils.isEmpty(loaded.getSize_chart_Json()) ? View.GONE : View.VISIBLE);
        sizeChart.setOnClickListener(new SizeChartClickListener(this));
        // Draws the options and price from the selection set up above.
        updateVariantViews(true);
        loadingView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        // Recorded as recently viewed only once its details are shown.
        SessionHelper.getInstance(this).addRecentProduct(loaded);
        showDescription();
        // The page's integration starts only when integrationsModel is set.
        if (integrationsModel != null) {
            // While ApiCallTask.State.inProgress is set, the integration is queued in
            // pendingIntegrations instead of starting now.
            if (ApiCallTask.State.inProgress) {
                pendingIntegrations.add(integrationsModel);
            } else {
                callIntegrations(integrationsModel);
            }
        }
    }

    /** Shows an integration: "reviews" their preview, "html" its widget (the page at its value). */
    void callIntegrations(IntegrationsModel model) {
        // Every model passed in is recorded as active, whatever its type, including types none of
        // the branches handles.
        activeIntegrations.add(model);
        if ("reviews".equals(model.getType())) {
            reviewsContainer.setVisibility(View.VISIBLE);
            viewAllReviewsButton.setOnClickListener(new ProductReviewClickListener(this, model));
            findViewById(R.id.reviews_title).setOnClickListener(new ProductDetailsIdClickListener(this, model));
            findViewById(R.id.reviews_write).setOnClickListener(new ProductDetailsOptionsClickListener(this, model));
            // The model's id is passed on as the reviews type.
            productReviews(model.getId());
        } else if ("html".equals(model.getType())) {
            // A spinner in its own layout is shown alongside the page until the page's client
            // handles it.
            RelativeLayout loader = new RelativeLayout(this);
            ProgressBar progress = new ProgressBar(this);
            loader.addView(progress);
            WebView webView = new WebView(this);
            // JavaScript is on because notifyIntegrationEvent and access$17800 call into these
            // pages with evaluateJavascript.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new ProductDetailsPageClient(this, model, loader, progress, webView));
            // The WebView kept as the details object is what integrationPages later finds, for
            // models that are also in observedIntegrations.
            model.setDetailsObject(webView);
            // The loader is added before the page, so it comes first in the integration container.
            integrationLayout.addView(loader);
            integrationLayout.addView(webView);
            ApiClient client = ApiClient.getInstance(this);
            // Fetches the page at the model's value; no response or a status other than 200 yields
            // "", so the subscriber gets an empty page rather than an error.
            disposables.add(Observable.fromCallable(() -> {
                ResponseModel response = client.request(model.getValue(), null, "GET", null, null, null);
                return response == null || response.getResponse_code() != 200 ? "" : response.getResponse();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ProductDescriptionSubscriber(this, model, "inline", new String[1], webView, loader, progress)));
        } else if ("limespot".equals(model.getType())) {
            // Recommendations: the products of the LimeSpot box named by its value, in a strip.
            View panel = getLayoutInflater().inflate(R.layout.product_recommendations_panel, detailsLayout, false);
            // The panel is kept on the model and added at the end of the details layout before its
            // products arrive.
            model.setDetailsObject(panel);
            detailsLayout.addView(panel);
            // The base URL followed by "limespot", requested as a POST.
            String url = ApiUrlHelper.getInstance(this).getBaseUrl(this) + "limespot";
            disposables.add(Observable.fromCallable(() -> {
                // Request body is {"id": value}, where the value names the box.
                String body = new JSONObject().put("id", model.getValue()).toString();
                ResponseModel response = ApiClient.getInstance(context).request(url, "application/json; charset=utf-8", "POST", null, body, null);
                // Expects {"products": [...]}; a null response or a missing key throws inside the
                // callable and reaches the observer's error path.
                org.json.JSONArray list = new JSONObject(response.getResponse()).getJSONArray("products");
                ArrayList<ProductModel> products = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    // Each entry is parsed with an empty variant id and false as the last
                    // argument, unlike the full product fetch.
                    products.add(new ProductParser(context).parseProduct(list.getJSONObject(i), "", false));
                }
                return products;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ProductRecommendationObserver(this, model)));
        }
    }

    /** The description, in the language chosen when it has come. */
    void showDescription() {
        // Text in the selected language wins when it is non-empty; otherwise the product's own
        // description is used.
        String description = !TextUtils.isEmpty(product.product_selected_lang_description)
                ? product.product_selected_lang_description : product.getDescription();
        // Shown only when the showDescription flag is set and there is text.
        descriptionText.setVisibility(showDescription && !TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
        // Html.fromHtml renders the description's markup; empty text clears the view.
        descriptionText.setText(TextUtils.isEmpty(description) ? "" : Html.fromHtml(description));
    }

    void updateProductDetails() {
        // Redraws title, description, options and price from the current fields without loading
        // anything.
        updateTitle();
        showDescription();
        updateVariantViews(true);
    }

    void setToolbarTitle(Spanned title) {
        // Passes the styled title to the activity's own setTitle.
        setTitle(title);
    }

    /** An integration's link: its page in the titled web page screen. */
    void openLink(JSONObject link) {
        Intent intent = new Intent(this, WebViewTitleActivity.class);
        // optString turns a missing "url" or "title" into an empty string rather than throwing.
        intent.putExtra("url", link.optString("url"));
        intent.putExtra("title", link.optString("title"));
        startActivity(intent);
    }

    /** A value an integration's page hands over (name, value): kept as its action. */
    void processValues(String name, String value) {
        integrationActions.put(name, value);
    }

    /** A dialog's cancel: the loader goes. */
    void handleDialogAction() {
        loadingView.setVisibility(View.GONE);
    }

    /** Tells the integrations' pages of an event (window.onPlobalEvent(event)). */
    static void notifyIntegrationEvent(ProductDetailsActivity activity, String event) {
        // With event "open" the log line is "ProductDetailsActivity-integration-open".
        AnalyticsTracker.log(TAG + "-integration-" + event);
        // Only pages of integrations in observedIntegrations are told.
        for (WebView page : activity.integrationPages()) {
            // The && guard makes the call do nothing on a page that defines no event function; the
            // result goes to ProductDetailsEmptyResult.
            page.evaluateJavascript("window.onPlobalEvent && window.onPlobalEvent('" + event + "')",
                    new ProductDetailsEmptyResult(activity));
        }
    }

    /** The pages of the integrations with hooks. */
    List<WebView> integrationPages() {
        // Collects, in list order, the details objects that are WebViews; panels and models
        // without a details object are skipped.
        List<WebView> pages = new ArrayList<>();
        for (Object model : observedIntegrations) {
            // Casts each raw entry to IntegrationsModel.
            Object view = ((IntegrationsModel) model).getDetailsObject();
            if (view instanceof WebView) {
                pages.add((WebView) view);
            }
        }
        return pages;
    }

    /** The first reviews of the product from this reviews integration, in the preview. */
    void productReviews(String type) {
        // The preview hides its content and shows the spinner while the request runs.
        reviewsContent.setVisibility(View.GONE);
        reviewsProgress.setVisibility(View.VISIBLE);
        // Asks for page 1 of the product's reviews from the given source, on an io thread.
        ReviewsRequest.page(this, product.getProduct_id(), type, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new ReviewsObserver(this, new ArrayList()));
    }

    void tintDrawable(Drawable drawable, int color) {
        // Applies the colour through the compat wrapper of the drawable passed in; nothing is
        // returned.
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
    }

    /** The pager's page for this position, once made. */
    View getPageView(int position) {
        // Matches the Integer tag set in instantiateItem; a page the pager does not currently hold
        // is not found and gives null.
        return imagePager.findViewWithTag(position);
    }

    View getItemView(int position) {
        // Same lookup as getPageView.
        return getPageView(position);
    }

    void updateTitle() {
        // Sets the title both in the page's own title view and as the activity title.
        titleText.setText(product.getTitle());
        setTitle(product.getTitle());
    }

    boolean isProductReady() {
        // Ready only with a product whose full details have arrived.
        return product != null && product.isAllDetailsAvailable();
    }

    boolean canAddToCart() {
        // Needs a ready product that is not out of stock.
        return isProductReady() && !product.isOutOfStock();
    }

    /** The first option still without a value, or -1 when every option has one. */
    int getUnselectedOptionIndex() {
        // For ["M", ""] this returns 1; for an empty array, a product without options, it returns
        // -1, as if every option had a value.
        for (int i = 0; i < selectedOptions.length; i++) {
            if (TextUtils.isEmpty(selectedOptions[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The variant whose options are the chosen values, or none while one is missing. */
    void updateSelectedVariant() {
        // findVariant runs only once every option has a value; with Size "M" and Color "" the
        // index becomes -1 without a lookup.
        variantIndex = getUnselectedOptionIndex() == -1 ? variantHelper.findVariant(variants, selectedOptions) : -1;
        // A negative index from findVariant counts as no matching variant.
        if (variantIndex >= 0) {
            variant = variants.get(variantIndex);
            variantId = variant.getVariants_Id();
        } else if (!productOptions.isEmpty()) {
            variant = null;
            variantId = null;
        }
        // selectedVariant always mirrors variant after this method.
        selectedVariant = variant;
    }

    void updateSelectedOptions() {
        // Same as updateSelectedVariant.
        updateSelectedVariant();
    }

    void updateVariantSelection() {
        // Same as updateSelectedVariant.
        updateSelectedVariant();
    }

    /** Shows the options with their chosen values and the price of the chosen variant. */
    void updateVariantViews(boolean refresh) {
        // The chosen variant's price, else the first variant's as a fallback, else an empty price
        // when there are no variants.
        Variant shown = variant != null ? variant : (variants.isEmpty() ? null : variants.get(0));
        // Two decimals in the US locale, so 19.5 shows as "19.50" with a dot whatever the device
        // language.
        priceText.setText(shown == null ? "" : String.format(java.util.Locale.US, "%.2f", shown.getPrice()));
        // The whole options area is rebuilt on each call.
        optionsLayout.removeAllViews();
        for (int i = 0; i < productOptions.size(); i++) {
            ProductOptions option = productOptions.get(i);
            TextView name = new TextView(this);
            // Shows "Size: M", or "Size: " while the option has no value.
            name.setText(option.getName() + ": " + selectedOptions[i]);
            optionsLayout.addView(name);
            LinearLayout values = new LinearLayout(this);
            for (String value : option.getValues()) {
                Button button = new Button(this);
                button.setText(value);
                // The value is also kept as the button's tag.
                button.setTag(value);
                // Marks the button whose value is the option's current choice.
                button.setSelected(value.equals(selectedOptions[i]));
                // Each button's listener gets the option's index and null.
                button.setOnClickListener(new ProductOptionClickListener(this, i, null));
                values.addView(button);
            }
            optionsLayout.addView(values);
        }
    }

    void refreshVariant(boolean refresh) {
        // Same as updateVariantViews.
        updateVariantViews(refresh);
    }

    void refreshSelection(boolean refresh) {
        // Same as updateVariantViews.
        updateVariantViews(refresh);
    }

    /** The options in a dialog: first the option still to choose (else the first), its values. */
    void showOptionsDialog() {
        // A product without options shows no dialog.
        if (productOptions.isEmpty()) {
            return;
        }
        // max(-1, 0) falls back to the first option once every option has a value; for ["M", ""]
        // the dialog shows the second option.
        int index = Math.max(getUnselectedOptionIndex(), 0);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the option's index along with its values.
        list.setAdapter(new OptionValueAdapter(this, index, productOptions.get(index).getValues()));
        // Kept in optionsDialog, titled with the option's name.
        optionsDialog = new AlertDialog.Builder(this).setTitle(productOptions.get(index).getName())
                .setView(list).setNegativeButton(R.string.close, new ProductDialogDismissListener(this)).create();
        optionsDialog.show();
    }

    /** The options in a bottom sheet, likewise. */
    void showOptionsSheet() {
        // A product without options shows no sheet.
        if (productOptions.isEmpty()) {
            return;
        }
        // Same choice of option as showOptionsDialog.
        int index = Math.max(getUnselectedOptionIndex(), 0);
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        ArrayList<String> values = productOptions.get(index).getValues();
        LinearLayout column = new LinearLayout(this);
        // The column gets a fixed id.
        column.setId(R.id.product_option_sheet);
        column.setOrientation(LinearLayout.VERTICAL);
        // One listener serves every row; each row's click passes its own position.
        ProductOptionSelectListener2 listener = new ProductOptionSelectListener2(this, index, values, sheet);
        for (int i = 0; i < values.size(); i++) {
            TextView row = new TextView(this);
            row.setText(values.get(i));
            // A final copy of the loop index so each row's lambda keeps its own position.
            final int position = i;
            row.setOnClickListener(v -> listener.onItemClick(v, position));
            column.addView(row);
        }
        Button close = new Button(this);
        close.setText(R.string.close);
        // The close button's listener gets the sheet.
        close.setOnClickListener(new BottomSheetDismissClickListener(this, sheet));
        column.addView(close);
        sheet.setContentView(column);
        // The show listener is set before show so it is in place when the sheet opens.
        sheet.setOnShowListener(new BottomSheetShowListener(this));
        sheet.show();
    }

    void onQuantityChanged(String reason) {
        // With reason "plus" and quantity 3 the log line is "PDPg-plus-3".
        AnalyticsTracker.log("PDPg-" + reason + "-" + quantity);
    }

    /** A quantity typed in the field. */
    void quantity(String reason) {
        // Takes whatever count was last put into selectedQuantity and logs it with the reason.
        quantity = selectedQuantity;
        onQuantityChanged(reason);
    }

    /** Adds the chosen variant in the given quantity to the cart (request 9). */
    void addToCart(int count, boolean buyNow, boolean fromDialog) {
        // Builds a new cart item on each call from the current product and selection.
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(product);
        item.setQuantity(count);
        // Uses the chosen variant's position, or 0 when no variant is chosen.
        item.setVariantIndex(variant == null ? 0 : variant.getPosition());
        // variantId is null when the product has options and they do not yet match a variant.
        item.setVariant_id(variantId);
        // Attributes are attached only when there is at least one.
        if (customAttributes.size() > 0) {
            item.setCustomAttributes(customAttributes);
        }
        // Kept for ResponseHandler, which opens the checkout after a successful add when this is
        // true.
        this.buyNow = buyNow;
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        // Falls back to this page's analytics tag when the opening screen gave no source page.
        bundle.putString("SOURCE PAGE", TextUtils.isEmpty(sourcePage) ? getString(R.string.tag_analytics_pdp) : sourcePage);
        // SOURCE is sent only when the opening screen gave a type.
        if (!TextUtils.isEmpty(source)) {
            bundle.putString("SOURCE", source);
        }
        bundle.putParcelable(getString(R.string.cart_item), item);
        // Request code 9 adds to the cart.
        sendCartRequest(9, bundle);
    }

    void addToCart(ProductModel item, boolean buyNow, boolean fromDialog) {
        // The item passed in is not used; the page's current quantity and selection are added.
        addToCart(quantity, buyNow, fromDialog);
    }

    void sendCartRequest(int code, Bundle bundle) {
        // Shown here and hidden by ResponseHandler when the reply arrives.
        loadingView.setVisibility(View.VISIBLE);
        // The reply comes back through this Messenger to a ResponseHandler running on the main
        // looper.
        sendMessage(code, bundle, new Messenger(new ResponseHandler(this)));
    }

    void showErrorMessage(String message) {
        showMessage(message);
    }

    void showError(String message) {
        showMessage(message);
    }

    /** No cart-line list on this page: nothing to take out. */
    void removeItemAtPositionListFrm(ProductModel item) {
    }

    /** The variant a cart reply names as chosen ({"product": {"selected_variant"}}). */
    void applyProductJson() throws Exception {
        // Needs productJson to be set and to contain a "product" object, or this throws to the
        // caller.
        JSONObject json = productJson.getJSONObject("product");
        // isNull is true both for a missing key and for JSON null, and in either case the current
        // variantId is kept.
        if (!json.isNull("selected_variant")) {
            variantId = json.getString("selected_variant");
        }
    }

    /** A step (event) that the product page's integrations may stop; none configured, it goes on. */
    static void access$17900(ProductDetailsActivity activity, String event, JSONObject data, ResultCallback callback) {
        // Hands the step to access$17800; data is not passed on.
        access$17800(activity, event, callback);
    }

    /**
     * A step the integrations with hooks may stop: the first one's page answers
     * {"proceed", "message"} (ProceedCheckCallback); without one, the step goes on.
     */
    static void access$17800(ProductDetailsActivity activity, String event, ResultCallback callback) {
        // With event "add_to_cart_click" the log line is
        // "ProductDetailsActivity-add_to_cart_click".
        AnalyticsTracker.log(TAG + "-" + event);
        List<WebView> pages = activity.integrationPages();
        // No hooked pages means the step goes on at once, with null as the result.
        if (pages.isEmpty()) {
            callback.onSuccess(null);
        } else {
            // Only the first hooked page is asked; the guard leaves the result empty when it
            // defines no hook function.
            pages.get(0).evaluateJavascript("window.onPlobalHook && window.onPlobalHook('" + event + "')",
                    new ProceedCheckCallback(activity, callback));
        }
    }

    /** Adds an item to the cart (request 9), as the integrations' checkout does before opening it. */
    class CartManager {
        /**
         * Sent without a reply Messenger, so no ResponseHandler runs and neither the loader nor
         * the cart count changes here.
         */
        void addItem(ShoppingCartItem item) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.add));
            // The source page is always this page's analytics tag.
            bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_pdp));
            bundle.putParcelable(getString(R.string.cart_item), item);
            sendMessage(9, bundle, null);
        }

        void saveItem(ShoppingCartItem item) {
            // Saving is the same add-to-cart request.
            addItem(item);
        }
    }

    /** The saved pin code, from the service's reply, into the pin code field. */
    static class PinCodeHandler extends Handler {
        final ProductDetailsActivity activity;

        PinCodeHandler(ProductDetailsActivity activity) {
            // Bound to the main looper so the text is set on the UI thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Reads "pin_code" from the message's data and posts the update to run later on this
            // handler.
            post(new ProductDetailsTextSetter(this, msg.getData().getString("pin_code")));
        }
    }

    /** An integration page's client: once loaded, reads what the page reports. */
    static class ProductWebViewClient extends WebViewClient {
        final ProductDetailsActivity activity;

        ProductWebViewClient(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page load; the guard gives an empty result on pages without the
            // result function.
            view.evaluateJavascript("window.plobalResult && window.plobalResult()", new ScriptResultCallback(this));
        }
    }

    void updateCartCount() {
        // Shows the shared static count, which ResponseHandler updates on a successful add.
        cartCountText.setText(String.valueOf(AppConfig.cartCount));
    }

    void openCheckout() {
        // Uses the static form with this activity.
        openCheckout(this);
    }

    /** Opens the checkout, after buy now has put the item in the cart (here or on the live stream). */
    static void openCheckout(android.app.Activity activity) {
        try {
            // The container receives {"feature_name": checkout title, "container_id": "4"} as a
            // string extra.
            JSONObject details = new JSONObject();
            details.put("feature_name", activity.getString(R.string.title_checkout));
            details.put("container_id", "4");
            // The intent targets MainActivityContainer through the application context, but is
            // started from the activity passed in.
            Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failure to build or start the intent is reported instead of thrown.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", TAG).execute();
        }
    }

    /** The add-to-cart button: the add step's integrations first, then AddToCartCallback. */
    static class AddToCartHandler implements View.OnClickListener, ResultCallback {
        final ProductDetailsActivity activity;

        AddToCartHandler(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The click first runs the "add_to_cart_click" hook check with this handler as the
            // callback.
            access$17800(activity, "add_to_cart_click", this);
        }

        @Override
        public void onSuccess(Object result) {
            // Each outcome builds a new AddToCartCallback around this handler.
            new AddToCartCallback(this).onSuccess(result);
        }

        @Override
        public void onFailure(Object result) {
            new AddToCartCallback(this).onFailure(result);
        }
    }

    /** The service's reply to a cart request. */
    static class ResponseHandler extends Handler {
        final ProductDetailsActivity activity;

        ResponseHandler(ProductDetailsActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The loader goes for both outcomes.
            activity.loadingView.setVisibility(View.GONE);
            Bundle data = msg.getData();
            // REQUEST_STATUS says whether the cart request succeeded.
            if (data.getBoolean("REQUEST_STATUS")) {
                // Keeps the current count when the reply has no "count".
                AppConfig.cartCount = data.getInt("count", AppConfig.cartCount);
                activity.updateCartCount();
                // The service's message is shown through a posted task, on success and on failure
                // alike.
                post(new ProductDetailsMessageTask(this, data.getString("RESPONSE")));
                // buyNow is read when the reply arrives, so it is the value set by the latest
                // addToCart.
                if (activity.buyNow) {
                    activity.openCheckout();
                }
            } else {
                post(new ProductDetailsMessageTask(this, data.getString("RESPONSE")));
                // A failed request also posts ProductCartResetTask.
                post(new ProductCartResetTask(this));
            }
        }
    }

    /** The product's images, one page each. */
    static class ProductImagePagerAdapter extends PagerAdapter {
        final ProductDetailsActivity activity;
        final Context context;
        final List<ImageInfo> images;
        final Picasso imageLoader;

        ProductImagePagerAdapter(ProductDetailsActivity activity, List<ImageInfo> images) {
            this.activity = activity;
            this.context = activity;
            // A null image list becomes empty, so the pager has no pages rather than failing.
            this.images = images == null ? new ArrayList<>() : images;
            // One Picasso instance serves every page of the adapter.
            this.imageLoader = Picasso.with(activity);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is itself the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageInfo info = images.get(position);
            FrameLayout page = new FrameLayout(context);
            // The Integer tag is what getPageView looks pages up by.
            page.setTag(position);
            // A player is built only for entries of type "video" while showVideo is on; otherwise
            // even a video entry shows its src as an image.
            if ("video".equals(info.getType()) && activity.showVideo) {
                BetterVideoPlayer player = new BetterVideoPlayer(context);
                player.setId(R.id.video_product_details);
                player.setSource(Uri.parse(info.getVideoUrl()));
                page.addView(player);
                ImageView fullscreen = new ImageView(context);
                fullscreen.setId(R.id.video_full_screen);
                fullscreen.setImageResource(R.drawable.arrow_right);
                // The full screen button hands the entry, the player and the page's position to
                // its listener.
                ItemClickListener listener = new ProductVideoFullscreenListener(this, info, player);
                fullscreen.setOnClickListener(v -> listener.onItemClick(v, position));
                page.addView(fullscreen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
            } else {
                ImageView image = new ImageView(context);
                ProgressBar progressBar = new ProgressBar(context);
                page.addView(image);
                // The spinner sits centred over the image until the load callback handles it.
                page.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                image.setOnClickListener(new ProductImageClickListener(this, position));
                // Loads the entry's src, with a callback given the spinner, the src, a 600 by 600
                // size and the image view.
                imageLoader.load(info.getSrc()).into(image,
                        new ImageLoadProgressCallback(this, progressBar, info.getSrc(), 600, 600, image));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page that instantiateItem added, since the page is its own key.
            container.removeView((View) object);
        }
    }

    /** The values of one option, in the options dialog. */
    static class OptionValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ProductDetailsActivity activity;
        final int optionIndex;
        final List<String> values;

        OptionValueAdapter(ProductDetailsActivity activity, int optionIndex, List<String> values) {
            this.activity = activity;
            this.optionIndex = optionIndex;
            this.values = values;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.string_list_item, parent, false);
            // An empty anonymous holder, so each bind looks up the text view again.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.txt_item)).setText(values.get(position));
            // A new listener per bind carries the row's current position.
            holder.itemView.setOnClickListener(new ProductOptionSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            return values.size();
        }
    }
}
