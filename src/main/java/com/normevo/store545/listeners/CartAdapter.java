package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.MainMenuContainerActivity;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The cart page (the cart feature, or container "2"): the lines of AppConfig.cartToken's cart and
 * its subtotal from the server (request 9), an empty page whose "Shop now" goes back to shopping,
 * and an error page whose retry loads the cart again.
 */
public class CartAdapter extends BaseFragment {
    private static final String TAG = "CarPg-";

    /** Where the page was opened from ("drawer", "secondary", ...); it decides where "Shop now" goes. */
    String source;
    /** The page has a screen of its own: "Shop now" closes it. */
    boolean standalone;
    ActivityHost navigator;
    NetworkHelper networkChecker, connectivity;
    /** The products of the wish list, as the last wish list answer (request 10) gave them. */
    final WishListHelper wishListHelper = new WishListHelper();
    List<ShoppingCartItem> cartItems = new ArrayList<>();
    private View contentView, emptyView, progressView;
    private TextView subtotalText, errorText, discountText, giftCardsText;
    RecyclerView recyclerView;
    private Messenger replyMessenger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkChecker = connectivity = networkHelper;
        navigator = activity instanceof ActivityHost ? (ActivityHost) activity : null;
        // In a screen of its own (the menu's container or the cart button's) the page closes to shop.
        standalone = !(activity instanceof com.normevo.store545.MainMenuTypeThree);
        source = "drawer";
        try {
            source = new JSONObject(getArguments().getString("feature_details")).optString("source", source);
        } catch (Exception e) {
            AnalyticsTracker.log(TAG + "no feature_details");
        }
        replyMessenger = new Messenger(new CartReplyHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        try {
            contentView = view.findViewById(R.id.cart_content);
            emptyView = view.findViewById(R.id.cart_empty_layout);
            errorView = view.findViewById(R.id.cart_error_layout);
            progressView = view.findViewById(R.id.cart_progress);
            subtotalText = view.findViewById(R.id.cart_subtotal);
            errorText = view.findViewById(R.id.cart_error_text);
            discountText = view.findViewById(R.id.cart_discount);
            view.findViewById(R.id.cart_coupon).setOnClickListener(v -> showDiscountInput());
            discountText.setOnClickListener(v -> new AlertDialog.Builder(activity).setMessage(R.string.cart_remove_coupon)
                    .setPositiveButton(R.string.remove, new LogoutClickListener(this)).setNegativeButton(R.string.cancel_btn, new NoOpDialogListener3(this)).show());
            giftCardsText = view.findViewById(R.id.cart_gift_cards);
            view.findViewById(R.id.cart_gift_card).setOnClickListener(v -> showGiftCardInput());
            recyclerView = view.findViewById(R.id.cart_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(new ImageAdapter());
            view.findViewById(R.id.cart_shop_now).setOnClickListener(new CartShopNowClickListener(this));
            view.findViewById(R.id.cart_retry).setOnClickListener(new RetryClickListener2(this));
            refresh();
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        return view;
    }

    /** Loads the cart from the server. */
    void refresh() {
        AnalyticsTracker.log(TAG + "refresh");
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        requestFromHost(AppDetailsHelper.CART, new Bundle());
        requestFromHost(AppDetailsHelper.WISH_LIST, new Bundle());
    }

    /**
     * A cart request (9) to the service hub, straight: the page asks as it opens, when its screen's
     * service binding may not be connected yet (ShopifyBaseActivity drops messages until then).
     */
    void requestFromHost(int requestCode, Bundle bundle) {
        Message message = Message.obtain(null, requestCode);
        message.setData(bundle);
        message.replyTo = replyMessenger;
        AppDetailsHelper.getInstance().handleMessage(activity, message);
    }

    public void refreshCart() {
        refresh();
    }

    // Cart page: state, integrations, receivers, buttons (joined listeners)
    /** The integrations' checkout behaviours (setCheckoutBehaviourWithAddress: its params) and those of them with observers (ActionsObserver, ActionsSubscriber). */
    final Map<String, String> checkoutBehaviours = new HashMap<>();
    /** The cart integrations that ask for the checkout with an address; they go to the login screen and the address book. */
    final ArrayList<IntegrationsModel> addressIntegrations = new ArrayList<>();
    /** The cart's total, which the favourites screen gets (payment_amount). */
    float paymentAmount;
    /** The error page (ActionsObserver shows it for a listed optional integration that fails). */
    View errorView;
    /** Edit mode: each line shows its remove button; select all: every line is selected, and "Remove selected" shows. */
    boolean editMode, selectAll;
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private final RefreshReceiver refreshReceiver = new RefreshReceiver(this);

    /** The page's buttons: the favourites (with lines and empty), "Remove selected", the login prompt; the progress views take the taps. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        view.findViewById(R.id.cart_add_favourites).setOnClickListener(new AddMoreFavouriteClickListener(this));
        view.findViewById(R.id.cart_empty_favourites).setOnClickListener(new FavouriteClickListener(this));
        view.findViewById(R.id.cart_remove_selected).setOnClickListener(v -> {
            for (int i = cartItems.size() - 1; i >= 0; i--) {
                removeItem(this, i, cartItems.get(i).getVariant_id());
            }
        });
        view.findViewById(R.id.cart_login).setOnClickListener(new EmptyCheckClickListener(this));
        view.findViewById(R.id.cart_sections_title).setOnClickListener(new ShowMessageClickListener(this));
        progressView.setOnClickListener(new EmptyClickListener(this));
        view.findViewById(R.id.cart_integration_loading).setOnClickListener(new NoOpClickListener(this));
    }

    /** While the page shows, a change of connection and a logout reload the cart. */
    @Override
    public void onResume() {
        super.onResume();
        getView().findViewById(R.id.cart_login).setVisibility(TextUtils.isEmpty(AppConfig.accessToken) ? View.VISIBLE : View.GONE);
        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(refreshReceiver, new IntentFilter("logout_broadcast"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(refreshReceiver, new IntentFilter("logout_broadcast"));
        }
    }

    @Override
    public void onPause() {
        activity.unregisterReceiver(connectivityReceiver);
        activity.unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    /** Back online the cart loads again; offline a dialog offers to retry (ConnectivityReceiver). */
    void onNetworkChanged() {
        if (connectivityReceiver.isInitialStickyBroadcast()) {
            return;
        }
        if (networkHelper.isConnected()) {
            refresh();
            return;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.check_internet).setPositiveButton(R.string.retry, new DialogRetryListener(this))
                .setNegativeButton(R.string.cancel_btn, new DialogDismissListener(this)).show();
    }

    /** A logged-out customer's login prompt: the login screen; back on the page the prompt goes once logged in. */
    void onAccessTokenMissing() {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_cart));
        startActivity(intent);
    }

    /** Edit mode (ToggleTextClickListener): each line shows its remove button. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Select all (activities.ToggleClickListener): every line is selected, in edit mode, and "Remove selected" removes them. */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        getView().findViewById(R.id.cart_remove_selected).setVisibility(selectAll ? View.VISIBLE : View.GONE);
        setEditMode(selectAll);
    }

    /** A line's remove button, as edit mode shows it, and its selected look. */
    void bindEditMode(ImageAdapter.ImageHolder holder, int position) {
        holder.removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.removeButton.setOnClickListener(v -> removeItem(position, v));
        holder.itemView.setBackgroundColor(selectAll ? 0xFFE3F2FD : Color.TRANSPARENT);
    }

    void removeItem(int position, View removeButton) {
        removeButton.setEnabled(false);
        removeItem(this, position, cartItems.get(position).getVariant_id());
    }

    /**
     * The place order step told to the web integrations' pages (window.onPlobalEvent(event, data));
     * the last page's answer goes on (WebViewValueCallback). Without pages it goes on at once.
     */
    void sendCtaEvent(String event, JSONObject data, PlaceOrderCallback callback) {
        if (integrationPages.isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        integrationEvent = event;
        for (int i = 0; i < integrationPages.size(); i++) {
            WebView page = integrationPages.get(i);
            page.evaluateJavascript("window.onPlobalEvent && window.onPlobalEvent('" + event + "', " + data + ")",
                    new WebViewValueCallback(this, (IntegrationsModel) page.getTag(), i == integrationPages.size() - 1 ? callback : null));
        }
    }

    /** A page's answer to the place order step: an extra product it asks for, and its checkout behaviour (ActionsSubscriber). */
    void handleResponse(JSONObject response) {
        onIntegrationLoaded(response.toString());
        Observable.just(response).subscribe(new ActionsSubscriber(this));
    }

    /** An integration's page answer with "actions": its checkout behaviour with address (ActionsObserver). */
    void readActions(IntegrationsModel model, String value) {
        try {
            if (!TextUtils.isEmpty(value) && value.contains("\"actions\"")) {
                Observable.just(new JSONObject(value)).subscribe(new ActionsObserver(this, model));
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    void retry() {
        refresh();
    }

    /** The coupon leaves the cart (LogoutClickListener has cleared AppConfig.couponCode), then the cart shows again. */
    void reloadCart() {
        progressView.setVisibility(View.VISIBLE);
        Context context = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context) + "cart/"
                    + AppConfig.cartToken + "/coupon", null, "DELETE", null, null, null);
            main.post(() -> {
                if (isAdded()) {
                    refresh();
                }
            });
        }).start();
    }

    void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** Shows the server's cart {"lines", "count", "subtotal"}: its lines, or the empty page. */
    private void showCart(JSONObject cart) throws Exception {
        JSONArray lines = cart.getJSONArray("lines");
        cartItems.clear();
        Gson gson = new Gson();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject variant = new JSONObject().put("variants_Id", line.getString("variant_id"))
                    .put("title", line.optString("variant_title")).put("price", line.getDouble("price"));
            JSONObject product = new JSONObject().put("product_id", line.getString("product_id"))
                    .put("title", line.getString("title")).put("variantList", new JSONArray().put(variant))
                    .put("imageInfo", new JSONObject().put("src", line.optString("image")));
            ShoppingCartItem item = new ShoppingCartItem();
            item.setProduct(gson.fromJson(product.toString(), ProductModel.class));
            item.setVariant_id(line.getString("variant_id"));
            item.setLine_item_unique_id(line.getString("variant_id"));
            item.setQuantity(line.getInt("quantity"));
            cartItems.add(item);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        PriceFormatter prices = PriceFormatter.getInstance(activity);
        String subtotal = prices.formatPrice(String.valueOf(cart.getDouble("subtotal")));
        JSONArray giftCards = cart.optJSONArray("gift_cards");
        giftCardsText.setVisibility(giftCards != null && giftCards.length() > 0 ? View.VISIBLE : View.GONE);
        giftCardsText.setText(getString(R.string.cart_gift_cards, giftCards == null ? "" : giftCards.join(", ").replace("\"", ""),
                prices.formatPrice(String.valueOf(cart.optDouble("gift_card_amount")))));
        boolean discounted = !TextUtils.isEmpty(cart.optString("coupon")) || giftCardsText.getVisibility() == View.VISIBLE;
        discountText.setVisibility(TextUtils.isEmpty(cart.optString("coupon")) ? View.GONE : View.VISIBLE);
        discountText.setText(getString(R.string.cart_discount, cart.optString("coupon"), prices.formatPrice(String.valueOf(cart.optDouble("discount")))));
        subtotalText.setText(discounted ? getString(R.string.cart_total, subtotal, prices.formatPrice(String.valueOf(cart.optDouble("total"))))
                : getString(R.string.cart_subtotal, subtotal));
        paymentAmount = (float) cart.optDouble("total", cart.getDouble("subtotal"));
        contentView.setVisibility(cartItems.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
        onCartShown();
    }

    @SuppressLint("HandlerLeak")
    private class CartReplyHandler extends Handler {
        CartReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            if (!isAdded()) {
                return;
            }
            Bundle data = message.getData();
            try {
                if (message.what == AppDetailsHelper.WISH_LIST) {
                    wishListHelper.read(new JSONArray(data.getString("items", "[]")));
                    if (!TextUtils.isEmpty(data.getString("RESPONSE"))) {
                        showMessage(data.getString("RESPONSE"));
                    }
                    return;
                }
                hideProgress();
                if (data.getBoolean("REQUEST_STATUS")) {
                    showCart(new JSONObject(data.getString("cart")));
                } else if (cartItems.isEmpty()) {
                    contentView.setVisibility(View.GONE);
                    errorText.setText(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    new Handler(Looper.getMainLooper()).post(new DeferredNotifyRunnable(cartUpdateHandler,
                            data.getString(getString(R.string.message), getString(R.string.unexpected_error))));
                }
            } catch (Exception e) {
                new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            }
        }
    }

    /** Sets the line's quantity (request 9, tag_update); the answer shows the cart again. */
    void updateQuantity(int position, int quantity, String source) {
        AnalyticsTracker.log(TAG + "updateQuantity-" + source + "-" + quantity);
        retryLine = new RetryOnClickListener(this, quantity, cartItems.get(position).getLine_item_unique_id());
        Bundle bundle = lineRequest(getString(R.string.tag_update), position);
        bundle.putInt("ID", quantity);
        requestFromHost(AppDetailsHelper.CART, bundle);
    }

    /** Removes the line (request 9, delete); the answer shows the cart again. */
    static void removeItem(CartAdapter fragment, int position, String cartItemId) {
        AnalyticsTracker.log(TAG + "removeItem-" + cartItemId);
        fragment.requestFromHost(AppDetailsHelper.CART, fragment.lineRequest(fragment.getString(R.string.delete), position));
    }

    void onQuantityChanged(int position, int quantity, String source) {
        updateQuantity(position, quantity, source);
    }

    /** The coupon sheet: a code, sent by ApplyCouponClickListener; an error shows under the field. */
    void showDiscountInput() {
        AnalyticsTracker.log(TAG + "showApplyCouponDialog");
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.bottom_sheet_cart_coupon);
        EditText input = dialog.findViewById(R.id.cart_coupon_input);
        TextView apply = dialog.findViewById(R.id.cart_coupon_apply);
        apply.setOnClickListener(new ApplyCouponClickListener(this, input, dialog.findViewById(R.id.cart_coupon_layout),
                dialog.findViewById(R.id.cart_coupon_progress), apply, dialog));
        dialog.show();
    }

    /** The gift card sheet: a code, sent by GiftCouponApplyListener; an error shows under the field. */
    void showGiftCardInput() {
        AnalyticsTracker.log(TAG + "showGiftCouponDialog");
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.bottom_sheet_cart_coupon);
        EditText input = dialog.findViewById(R.id.cart_coupon_input);
        input.setHint(R.string.cart_apply_gift_card);
        TextView apply = dialog.findViewById(R.id.cart_coupon_apply);
        apply.setText(R.string.cart_apply_gift_card);
        apply.setOnClickListener(new GiftCouponApplyListener(this, input, dialog.findViewById(R.id.cart_coupon_layout),
                dialog.findViewById(R.id.cart_coupon_progress), apply, dialog));
        dialog.show();
    }

    /** Moves the line out of the cart (its product goes to the wish list, WishListAddClickListener). */
    void handleItemClick(int position, ShoppingCartItem item) {
        removeItem(this, position, item.getVariant_id());
    }

    /** The wish list's product ids. */
    static class WishListHelper {
        private final List<String> productIds = new ArrayList<>();

        void read(JSONArray items) {
            productIds.clear();
            for (int i = 0; i < items.length(); i++) {
                productIds.add(items.optJSONObject(i).optString("product_id"));
            }
        }

        int indexOf(ProductModel product) {
            return productIds.indexOf(product.getProduct_id());
        }
    }

    /** The quantity dialog of a line, filled with the quantity shown; its OK sets the new one. */
    void updateQantityPopUp(int position, TextView quantityText) {
        try {
            CartEditDialog dialog = new CartEditDialog(this, position);
            dialog.quantityInput.setText(quantityText.getText().toString());
            dialog.show();
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The quantity dialog: an input and OK (EditQuantitySaveListener). */
    static class CartEditDialog extends Dialog {
        final CartAdapter adapter, listener;
        final int position;
        final EditText quantityInput;

        CartEditDialog(CartAdapter adapter, int position) {
            super(adapter.activity);
            this.adapter = listener = adapter;
            this.position = position;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.plapps_edit_quantity_dialog);
            quantityInput = findViewById(R.id.enter_quantity);
            findViewById(R.id.continue_text).setOnClickListener(new EditQuantitySaveListener(this));
        }
    }

    private Bundle lineRequest(String tag, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", tag);
        bundle.putParcelable(getString(R.string.cart_item), cartItems.get(position));
        progressView.setVisibility(View.VISIBLE);
        return bundle;
    }

    /** The cart's lines: title, variant, line price and quantity with - and +; a tap opens the product. */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        final CartAdapter cartFragment = CartAdapter.this, fragment = CartAdapter.this, cartAdapter = CartAdapter.this, this$0 = CartAdapter.this;
        final Picasso imageLoader = Picasso.with(activity);

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_line_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            ShoppingCartItem item = cartItems.get(position);
            holder.cartItemId = item.getVariant_id();
            holder.item = item;
            holder.title.setText(item.getProduct().getTitle());
            holder.variant.setText(item.getProduct().getVariantList().get(0).getTitle());
            holder.price.setText(PriceFormatter.getInstance(activity).formatPrice(
                    String.valueOf(item.getProduct().getVariantList().get(0).getPrice() * item.getQuantity())));
            holder.quantityText.setText(String.valueOf(item.getQuantity()));
            holder.minus.setOnClickListener(new CartMinusClickListener(this, holder, position));
            holder.plus.setOnClickListener(new CartPlusClickListener(this, holder, position));
            holder.itemView.setOnClickListener(new CartItemClickListener2(this, item.getProduct(), item));
            holder.quantityText.setOnClickListener(new ItemClickListener(this, position, holder));
            holder.quantityInput.setOnEditorActionListener(new QuantityEditorActionListener(this, holder, position));
            holder.wishList.setOnClickListener(new WishListAddClickListener(this, position, holder, item));
            holder.optionsView.setOnClickListener(new CartOptionClickListener(this, position, holder));
            showThumbnail(this, holder, item);
            bindEditMode(holder, position);
        }

        @Override
        public int getItemCount() {
            return cartItems.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            final TextView title, variant, price, quantityText;
            final View minus, plus, wishList, removeButton, progressView = CartAdapter.this.progressView;
            final EditText quantityInput;
            final ImageView thumbnailImage;
            final ProgressBar progressBar;
            final View optionsView;
            String cartItemId;
            ShoppingCartItem item;

            ImageHolder(View view) {
                super(view);
                title = view.findViewById(R.id.cart_line_title);
                variant = view.findViewById(R.id.cart_line_variant);
                price = view.findViewById(R.id.cart_line_price);
                quantityText = quantityInput = view.findViewById(R.id.cart_line_quantity);
                minus = view.findViewById(R.id.cart_line_minus);
                plus = view.findViewById(R.id.cart_line_plus);
                wishList = view.findViewById(R.id.cart_line_wish_list);
                thumbnailImage = view.findViewById(R.id.cart_line_image);
                progressBar = view.findViewById(R.id.cart_line_image_progress);
                optionsView = view.findViewById(R.id.cart_line_options);
                removeButton = view.findViewById(R.id.cart_line_remove);
            }
        }
    }



    /** The page and the sections' views (ConfigSubscriber4 and the integrations' callbacks). */
    View cartView, couponRow, discountRow, couponContainer, emptyMessage, giftCardContainer, addOnContainer,
            loadingView, integrationLayout;
    TextView titleText;
    /** The cart config's lists (IntegrationsModel): its integrations under its title, its LimeSpot boxes, its add-ons. */
    ArrayList couponList, giftCardList, addOnList;
    /** The integrations that must answer before an order (the config's restricted_action_ids). */
    ArrayList<String> restrictedActionIds = new ArrayList<>();
    List<String> integrationIds = restrictedActionIds, enabledIntegrationIds = restrictedActionIds;
    /** Those of them whose page has loaded or answered. */
    final Map<String, Boolean> restrictedIntegrations = new HashMap<>(), integrationStatus = restrictedIntegrations;
    /** The web integrations' pages, and the event last sent to them. */
    final List<WebView> integrationPages = new ArrayList<>();
    private String integrationEvent = "";
    final CartUpdateHandler cartUpdateHandler = new CartUpdateHandler();
    /** ConfigObserver4's names for the same views and lists. */
    View rootView, giftCardView, couponView, primaryContainer, secondaryContainer, tertiaryContainer;
    TextView primaryTitleView;
    ArrayList primaryList, secondaryList, tertiaryList;

    /** The sections, once the page's views stand: the cart's config and integrations (GetConfigHandler "cart", ConfigSubscriber4). */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        try {
            View view = getView();
            cartView = rootView = view;
            couponRow = couponView = view.findViewById(R.id.cart_coupon);
            discountRow = view.findViewById(R.id.cart_discount);
            giftCardView = view.findViewById(R.id.cart_gift_card);
            emptyMessage = view.findViewById(R.id.warning_text);
            titleText = primaryTitleView = view.findViewById(R.id.cart_sections_title);
            couponContainer = primaryContainer = view.findViewById(R.id.cart_integrations);
            giftCardContainer = secondaryContainer = view.findViewById(R.id.cart_limespot);
            addOnContainer = tertiaryContainer = view.findViewById(R.id.cart_add_ons);
            integrationLayout = view.findViewById(R.id.cart_web_integrations);
            loadingView = view.findViewById(R.id.cart_integration_loading);
            new GetConfigHandler(activity, "cart", new JSONObject()).sendRequest()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConfigSubscriber4(this));
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    public void onDestroyView() {
        for (WebView page : integrationPages) {
            page.destroy();
        }
        integrationPages.clear();
        super.onDestroyView();
    }

    void renderCoupons() {
        renderIntegrations((ViewGroup) couponContainer, couponList);
    }

    void renderGiftCards() {
        renderIntegrations((ViewGroup) giftCardContainer, giftCardList);
    }

    void renderAddOns() {
        renderIntegrations((ViewGroup) addOnContainer, addOnList);
    }

    void onConfigLoaded() {
        hideProgress();
    }

    void setupDiscountViews() {
        showDiscountInput();
    }

    void showPrimaryList() {
        couponList = primaryList;
        renderCoupons();
    }

    void showSecondaryList() {
        giftCardList = secondaryList;
        renderGiftCards();
    }

    void showTertiaryList() {
        addOnList = tertiaryList;
        renderAddOns();
    }

    /**
     * An integration by its type: "text" a field (order notes) and "checkbox" a box with its label
     * (do-not-track), each writing its value into the model; "webview" its page, among the web
     * integrations; "limespot" a LimeSpot box.
     */
    private void renderIntegrations(ViewGroup container, List<?> list) {
        integrationIds = enabledIntegrationIds = restrictedActionIds;
        cartView.findViewById(R.id.cart_sections).setVisibility(View.VISIBLE);
        container.removeAllViews();
        for (Object item : list) {
            IntegrationsModel model = (IntegrationsModel) item;
            LinearLayout view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setTag(model);
            if ("text".equals(model.getType())) {
                TextInputLayout layout = new TextInputLayout(activity);
                EditText input = new TextInputEditText(layout.getContext());
                input.setId(R.id.cart_integration_input);
                input.setHint(model.getLabel());
                input.addTextChangedListener(new IntegrationTextWatcher2(this, layout, model));
                input.setOnTouchListener(new EditTextTouchListener(this, input));
                layout.addView(input);
                view.addView(layout);
                addCheckoutAttribute(model);
            } else if ("checkbox".equals(model.getType())) {
                CheckBox box = new CheckBox(activity);
                box.setId(R.id.cart_integration_check);
                box.setOnCheckedChangeListener(new TrackingCheckedListener2(this, model));
                TextView label = new TextView(activity);
                view.addView(box);
                view.addView(label);
                toggleText(label, 2, getString(R.string.view_more), model.getLabel(), 2);
                addCheckoutAttribute(model);
            } else if ("webview".equals(model.getType())) {
                WebView page = new WebView(activity);
                page.getSettings().setJavaScriptEnabled(true);
                page.setWebViewClient(new IntegrationWebViewClient3(this, model));
                page.setTag(model);
                integrationPages.add(page);
                ((ViewGroup) integrationLayout).addView(page);
                page.loadUrl(model.getValue() + "?cart_token=" + AppConfig.cartToken);
                continue;
            } else if ("limespot".equals(model.getType())) {
                showLimeSpotBox(view, model);
            }
            container.addView(view);
        }
    }

    /** A LimeSpot box: its title, then its products (request 59), each added to the cart by a tap (request 9). */
    private void showLimeSpotBox(LinearLayout box, IntegrationsModel model) {
        TextView title = new TextView(activity);
        title.setText(model.getLabel());
        box.addView(title);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "LIMESPOT");
        bundle.putString(getString(R.string.type), model.getType());
        bundle.putString("ID", model.getId());
        AppConfig.Flags.limespotApiCalling = true;
        Message message = Message.obtain(null, AppDetailsHelper.LIMESPOT);
        message.setData(bundle);
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> {
            Bundle data = reply.getData();
            boolean ok = data.getBoolean("REQUEST_STATUS");
            if (!isAdded()) {
                AppConfig.Flags.limespotApiCalling = false;
                return true;
            }
            (ok ? Observable.just(data) : Observable.<Bundle>error(new Exception("limespot " + model.getId())))
                    .subscribe(new LimeSpotSubscriber(this));
            if (ok) {
                ArrayList<ProductModel> products = data.getParcelableArrayList(getString(R.string.product_list));
                for (ProductModel product : products) {
                    TextView row = new TextView(activity);
                    row.setText(getString(R.string.cart_add_product, product.getTitle()));
                    row.setPadding(0, 12, 0, 12);
                    row.setOnClickListener(v -> Observable.just(new ArrayList<>(Collections.singletonList(product)))
                            .subscribe(new CartAddSubscriber(cartUpdateHandler, 1, new LinkedHashMap())));
                    box.addView(row);
                }
            }
            return true;
        }));
        AppDetailsHelper.getInstance().handleMessage(activity, message);
    }

    /** Tells the web integrations' pages of an event (window.onPlobalEvent); each answers IntegrationCallback. */
    void handleWebViewEvent(String event) {
        integrationEvent = event;
        for (WebView page : integrationPages) {
            loadingView.setVisibility(View.VISIBLE);
            page.evaluateJavascript("window.onPlobalEvent && window.onPlobalEvent('" + event + "')",
                    new IntegrationCallback(this, (IntegrationsModel) page.getTag()));
        }
    }

    /** A page's answer: an extra product that it asks for goes into the cart (AddExtraProductTask). */
    void onIntegrationLoaded(String value) {
        try {
            if (!TextUtils.isEmpty(value) && value.startsWith("{")) {
                new Handler(Looper.getMainLooper()).post(new AddExtraProductTask(cartUpdateHandler, integrationEvent, new JSONObject(value)));
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** A listed integration has answered: its page is asked again, and the web integrations show (IntegrationVisibilityCallback2). */
    void updateIntegrationViews() {
        for (WebView page : integrationPages) {
            page.evaluateJavascript("window.onPlobalEvent && window.onPlobalEvent('ready')",
                    new IntegrationVisibilityCallback2(this, (IntegrationsModel) page.getTag()));
        }
    }

    /** A listed integration's page has loaded (integrationStatus). */
    void notifyChanges() {
        AnalyticsTracker.log(TAG + "integrations-" + integrationStatus);
    }

    /** Sets the text, cut to lines lines ending in suffix, a tap on which toggles it; lines -1: the whole text. */
    void toggleText(TextView textView, int lines, String suffix, String text, int limit) {
        textView.setText(text);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandableTextLayoutListener(this, lines, textView, suffix, text, limit));
    }

    void setExpandableText(TextView textView, int lines, String suffix, String text, int limit) {
        toggleText(textView, lines, suffix, text, limit);
    }

    /** The text with its ending suffix made the toggle (ViewToggleSpan). */
    CharSequence createExpandableText(Spanned html, TextView textView, int lines, String suffix, String text, int limit) {
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        int start = html.toString().lastIndexOf(suffix);
        if (start >= 0) {
            builder.setSpan(new ViewToggleSpan(this, textView, lines, text, limit), start, start + suffix.length(), 0);
        }
        return builder;
    }

    CharSequence buildExpandableText(Spanned html, TextView textView, int lines, String suffix, String text, int limit) {
        return createExpandableText(html, textView, lines, suffix, text, limit);
    }

    /** Sends a section's cart request (9), with the page's progress. */
    void sendCartRequest(int requestCode, Bundle bundle) {
        beginUpdate();
        requestFromHost(requestCode, bundle);
    }

    void beginUpdate() {
        progressView.setVisibility(View.VISIBLE);
    }

    /** The extra product a web integration asks for (its variant) goes into the cart; null: nothing. */
    void addExtraProduct(ShoppingCartItem item) {
        if (item == null) {
            hideProgress();
            return;
        }
        try {
            JSONObject product = new JSONObject().put("product_id", item.getProduct().getProduct_id())
                    .put("variantList", new JSONArray().put(new JSONObject().put("variants_Id", item.getVariant_id())));
            ArrayList<ProductModel> products = new ArrayList<>();
            products.add(new Gson().fromJson(product.toString(), ProductModel.class));
            Observable.just(products).subscribe(new CartAddSubscriber(cartUpdateHandler, item.getQuantity(), new LinkedHashMap()));
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The page's side of the sections' cart additions (CartAddSubscriber, AddExtraProductTask). */
    class CartUpdateHandler {
        final CartAdapter controller = CartAdapter.this, outer = CartAdapter.this;
    }


    /** The chosen delivery date and time slot, and the day's slots (request 59). */
    final CartLocalDeliveryModel deliveryModel = new CartLocalDeliveryModel();
    /** The local-delivery integration, kept with the cart's checkout attributes once the store offers it. */
    IntegrationsModel localDelivery = new IntegrationsModel("local_delivery", "local_delivery");
    List<IntegrationsModel> checkoutAttributes = new ArrayList<>();
    NetworkHelper connectionDetector;
    View progressBar, overlayView;
    boolean isPlacingOrder;
    private EditText dateField, timeField;
    private View deliveryProgress;
    private TextInputLayout timeLayout;
    private final Messenger deliveryReplies = new Messenger(new Handler(Looper.getMainLooper(), this::onDeliveryReply));

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectionDetector = networkHelper;
        progressBar = view.findViewById(R.id.cart_progress);
        // While the order is placed, an overlay over the page takes the taps.
        overlayView = new View(activity);
        overlayView.setClickable(true);
        overlayView.setVisibility(View.GONE);
        ((ViewGroup) view).addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dateField = view.findViewById(R.id.cart_delivery_date);
        deliveryProgress = view.findViewById(R.id.cart_delivery_progress);
        timeField = view.findViewById(R.id.cart_delivery_time);
        timeLayout = view.findViewById(R.id.cart_delivery_time_layout);
        setHasOptionsMenu(true);
        // Without a date the answer only tells whether the store delivers locally.
        localDelivery.setDetailsObject(deliveryModel);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.cart));
        bundle.putString(getString(R.string.type), "local_delivery");
        bundle.putSerializable("local_delivery", localDelivery);
        startLoader(AppDetailsHelper.LOCAL_DELIVERY, bundle);
    }

    /** "Place order" in the page's action bar. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.cart_place_order, Menu.NONE, R.string.cart_place_order).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** "Place order" asks first; its OK is PlaceOrderDialogListener. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.cart_place_order) {
            return super.onOptionsItemSelected(item);
        }
        new AlertDialog.Builder(activity).setMessage(R.string.cart_place_order_confirm)
                .setPositiveButton(R.string.Ok, new PlaceOrderDialogListener(this)).setNegativeButton(R.string.cancel_btn, new ControllerNoOpDialogListener(this)).show();
        return true;
    }

    /** A local-delivery request (59) to the service hub; its answer comes to onDeliveryReply. */
    void startLoader(int requestCode, Bundle bundle) {
        Message message = Message.obtain(null, requestCode);
        message.setData(bundle);
        message.replyTo = deliveryReplies;
        AppDetailsHelper.getInstance().handleMessage(activity, message);
    }

    void dispatch(int requestCode, Bundle bundle) {
        startLoader(requestCode, bundle);
    }

    void dispatchAction(int requestCode, Bundle bundle) {
        startLoader(requestCode, bundle);
    }

    /**
     * The answer {"integration", "time_slots"}: the first shows the delivery section with the
     * store's integration, each gives the slots of the chosen date to the time field.
     */
    private boolean onDeliveryReply(Message message) {
        if (!isAdded()) {
            return true;
        }
        Bundle data = message.getData();
        try {
            deliveryProgress.setVisibility(View.GONE);
            if (!data.getBoolean("REQUEST_STATUS")) {
                if (checkoutAttributes.contains(localDelivery)) {
                    showMessage(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                }
                return true;
            }
            JSONObject reply = new JSONObject(data.getString("local_delivery"));
            if (!checkoutAttributes.contains(localDelivery)) {
                localDelivery = new Gson().fromJson(reply.getJSONObject("integration").toString(), IntegrationsModel.class);
                localDelivery.setDetailsObject(deliveryModel);
                checkoutAttributes.add(localDelivery);
                View section = (View) dateField.getParent();
                timeField.setOnClickListener(new TimeSlotClickListener(this, deliveryModel, deliveryModel.getTimeListArrayList(),
                        timeField, localDelivery, timeLayout));
                section.setVisibility(View.VISIBLE);
            }
            // The picker opens on the chosen date.
            dateField.setOnClickListener(new DatePickerClickListener3(this, deliveryModel.getSelected_display_date(),
                    deliveryModel, dateField, localDelivery, (ProgressBar) deliveryProgress, timeField));
            JSONArray slots = reply.getJSONArray("time_slots");
            deliveryModel.getTimeListArrayList().clear();
            for (int i = 0; i < slots.length(); i++) {
                deliveryModel.getTimeListArrayList().add(slots.getString(i));
            }
            timeField.setEnabled(slots.length() > 0);
            if (slots.length() == 0 && !TextUtils.isEmpty(deliveryModel.getSelected_date())) {
                timeField.setText(R.string.cart_no_delivery_slots);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        return true;
    }

    /** Each required checkout attribute has a value; the first that hasn't shows its error (the delivery's under its time). */
    boolean validateCheckoutAttributes() {
        for (IntegrationsModel attribute : checkoutAttributes) {
            if (attribute.isRequired() && TextUtils.isEmpty(attribute.getValue()) && attribute != localDelivery) {
                showMessage(getString(R.string.field_required, attribute.getLabel()));
                return false;
            } else if (attribute.isRequired() && TextUtils.isEmpty(attribute.getValue())) {
                timeLayout.setErrorEnabled(true);
                timeLayout.setError(getString(R.string.select_time_text));
                timeField.setTextColor(Color.RED);
                return false;
            }
        }
        return true;
    }

    /** A call-to-action step; the cart page has no integration hooks that may stop it, so it goes on. */
    void trackCtaEvent(String event, JSONObject data, PlaceOrderCallback callback) {
        AnalyticsTracker.log(TAG + event + "-" + data);
        sendCtaEvent(event, data, callback);
    }

    // Place order: validation, login, address book (CartController's part)
    /** The place-order screens' requests: the login screen (as the profile's) and the address book. */
    static final int PLACE_ORDER_LOGIN = 201, ADDRESS_BOOK = 302;

    /** An attribute integration's value (order notes, do-not-track) goes with the cart to its checkout. */
    private void addCheckoutAttribute(IntegrationsModel model) {
        if (!checkoutAttributes.contains(model)) {
            checkoutAttributes.add(model);
        }
    }

    /** CartValidationCallback's way back to the page. */
    class CheckoutCallbackHolder {
        final CartAdapter controller = CartAdapter.this;
    }

    /** The cart's check before its order (after the place-order step); no integration hooks may stop it here, so it passes. */
    void validateCart(plobalapps.android.baselib.callbacks.ResultCallback callback) {
        AnalyticsTracker.log(TAG + "validateCart");
        callback.onSuccess(null);
    }

    /**
     * The cart passed its check: a logged-in customer's cart goes to the checkout; a logged-out
     * customer logs in first (or checks out as a guest), then chooses the address (onActivityResult).
     */
    void onCartValidated(ShoppingCartItem item) {
        if (ecommerce.plobalapps.shopify.common.Utility.getInstance(activity).IsUserLoggedIn()) {
            if ("address_book".equals(checkoutForm())) {
                isPlacingOrder = false;
                overlayView.setVisibility(View.GONE);
                openAddressBook(new Intent());
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            startCheckout();
            return;
        }
        isPlacingOrder = false;
        overlayView.setVisibility(View.GONE);
        HashMap<String, String> orderAttributes = new HashMap<>();
        for (IntegrationsModel attribute : checkoutAttributes) {
            orderAttributes.put(attribute.getLabel(), attribute.getValue());
        }
        Intent login = new Intent(activity, com.normevo.store545.activities.LoginActivity.class);
        login.putExtra("isFromPlaceOrder", true);
        login.putExtra(getString(R.string.tag_is_from_buy_now), false);
        login.putExtra(getString(R.string.integrations), addressIntegrations);
        login.putExtra("order_attributes", orderAttributes);
        startActivityForResult(login, PLACE_ORDER_LOGIN);
    }

    /** The address book for the cart's checkout, of the customer or of the guest that the login screen returned. */
    void openAddressBook(Intent loginResult) {
        Intent book = new Intent(activity, com.normevo.store545.activities.MyAddressesActivity.class);
        book.putExtra(getString(R.string.guest_email), loginResult.getStringExtra(getString(R.string.guest_email)));
        book.putExtra(getString(R.string.is_guest_login), loginResult.getBooleanExtra(getString(R.string.is_guest_login), false));
        book.putExtra(getString(R.string.tag_is_from_buy_now), false);
        book.putExtra(getString(R.string.integrations), addressIntegrations);
        startActivityForResult(book, ADDRESS_BOOK);
    }

    /**
     * The login screen's customer or guest goes on to the address book. The address book's answers
     * (tag_checkout_failure, with cartValid and validate_list when lines are gone; tag_access_denied,
     * the customer logged out) and the checkout's (301) show the cart as it is now.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsTracker.log(TAG + "onActivityResult-" + requestCode + "-" + resultCode);
        if (requestCode == PLACE_ORDER_LOGIN && resultCode == android.app.Activity.RESULT_OK && data != null
                && "one_page".equals(checkoutForm())) {
            openOnePageCheckout(data.getStringExtra(getString(R.string.guest_email)));
        } else if (requestCode == PLACE_ORDER_LOGIN && resultCode == android.app.Activity.RESULT_OK && data != null) {
            openAddressBook(data);
        } else if (requestCode == ADDRESS_BOOK && resultCode == android.app.Activity.RESULT_OK && data != null) {
            if ("false".equals(data.getStringExtra(getString(R.string.cartValid)))) {
                AnalyticsTracker.log(TAG + "validate_list-" + data.getSerializableExtra(getString(R.string.validate_list)));
            }
            refresh();
        } else if (requestCode == 301) {
            refresh();
        }
    }

    /**
     * The cart's checkout: the server makes it from the cart with the checkout attributes (the
     * chosen delivery date and slot, the order notes, the do-not-track box); its page opens in the
     * checkout screen (container "4", 301).
     */
    void startCheckout() {
        Context context = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        JSONObject attributes = new JSONObject();
        try {
            for (IntegrationsModel attribute : checkoutAttributes) {
                attributes.put(attribute.getLabel(), attribute.getValue());
            }
        } catch (Exception e) {
            AnalyticsTracker.log(TAG + "attributes-" + e.getMessage());
        }
        String body = "{\"attributes\": " + attributes + "}";
        new Thread(() -> {
            ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                    + "cart/" + AppConfig.cartToken + "/checkout", "application/json; charset=utf-8", "POST", null, body, null);
            main.post(() -> {
                if (isAdded()) {
                    openCheckout(response);
                }
            });
        }).start();
    }

    private void openCheckout(ResponseModel response) {
        try {
            JSONObject json = new JSONObject(response == null ? "{}" : response.getResponse());
            if (response == null || response.getResponse_code() != 200) {
                onCheckoutFailed(json.optString("message", getString(R.string.check_internet)));
                return;
            }
            isPlacingOrder = false;
            progressBar.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            String webUrl = json.getJSONObject("checkout").getString("web_url");
            String form = checkoutForm();
            if ("one_page".equals(form)) {
                openOnePageCheckout(null);
                return;
            }
            JSONObject details = new JSONObject().put("feature_name", getString(R.string.title_checkout)).put("container_id", "4")
                    .put("elements_json", new JSONObject().put("url", webUrl));
            Intent intent = new Intent(activity, MainActivityContainer.class);
            if ("web_sheet".equals(form)) {
                details.put("container_id", "CONTAINER_WEB_CHECKOUT");
                intent.putExtra("url", webUrl);
                intent.putExtra("token", AppConfig.cartToken);
            }
            intent.putExtra("feature_details", details.toString());
            startActivityForResult(intent, 301);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            onCheckoutFailed(getString(R.string.unexpected_error));
        }
    }

    /**
     * The checkout form the cart hands over to: the address book when an integration asks for the
     * checkout with an address (setCheckoutBehaviourWithAddress), else the store's "checkout_type"
     * (init's app info): "web_sheet", "address_book", "one_page", or the web page ("web", the default).
     */
    String checkoutForm() {
        if (checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
            return "address_book";
        }
        String form = AppConfig.appInfo == null ? null : AppConfig.appInfo.getCheckout_type();
        return TextUtils.isEmpty(form) ? "web" : form;
    }

    /**
     * The one-page checkout's address step (the guest's, with the guest's e-mail): in the screen that
     * hosts its pages (MainMenuContainerActivity), this one or a new one started for its result.
     */
    void openOnePageCheckout(String guestEmail) {
        Bundle page = new Bundle();
        page.putString(getString(R.string.guest_email), guestEmail);
        if (activity instanceof MainMenuContainerActivity) {
            ((ActivityHost) activity).onBundleEvent("checkout_shipping_page", page);
            return;
        }
        try {
            JSONObject details = new JSONObject().put("feature_name", getString(R.string.title_checkout)).put("container_id", "CONTAINER_CHECKOUT")
                    .put("feature_id", "checkout_shipping_page").put("app_feature_id", "checkout_shipping_page");
            Intent intent = new Intent(activity, MainMenuContainerActivity.class);
            intent.putExtra("feature_details", details.toString());
            intent.putExtras(page);
            startActivityForResult(intent, 301);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    void onCheckoutFailed(String message) {
        isPlacingOrder = false;
        progressBar.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
        showMessage(message);
    }

    // Cart lines: options, images, quantity, coupon (joined listeners)
    /** The size the row's thumbnail is loaded at again when the first load fails (ThumbnailLoadListener). */
    private static final int THUMBNAIL_SIZE = 112;
    /** A line has changed by code (CartItemRemover, CartLineFinder): the web integrations hear of it once the cart shows it. */
    private boolean cartUpdatePending;
    /** Sends the last quantity change again, from the failure's snackbar (notify). */
    private RetryOnClickListener retryLine;

    /** The line's image (the server's, of its product), with a progress while it loads and the no-image icon if it fails. */
    void showThumbnail(ImageAdapter adapter, ImageAdapter.ImageHolder holder, ShoppingCartItem item) {
        String url = item.getProduct().getImageInfo() == null ? "" : item.getProduct().getImageInfo().getSrc();
        if (TextUtils.isEmpty(url)) {
            adapter.imageLoader.cancelRequest(holder.thumbnailImage);
            holder.progressBar.setVisibility(View.GONE);
            holder.thumbnailImage.setImageResource(R.drawable.icon_product_no_image);
            return;
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        adapter.imageLoader.load(url).into(holder.thumbnailImage,
                new ThumbnailLoadListener(adapter, holder.progressBar, url, THUMBNAIL_SIZE, THUMBNAIL_SIZE, holder));
    }

    /** The line's options (CartOptionClickListener): remove it (ItemDialogClickListener) or edit its quantity (OptionSelectListener). */
    void handleCartOptionClick(int position, View optionsView) {
        AnalyticsTracker.log(TAG + "options-" + position);
        TextView quantityText = ((ImageAdapter.ImageHolder) recyclerView.findContainingViewHolder(optionsView)).quantityText;
        new AlertDialog.Builder(activity).setTitle(cartItems.get(position).getProduct().getTitle())
                .setPositiveButton(R.string.remove, new ItemDialogClickListener(this, position, quantityText))
                .setNeutralButton(R.string.cart_line_edit_quantity, new OptionSelectListener(this, position, quantityText))
                .setNegativeButton(R.string.cancel_btn, null).show();
    }

    /** Removes the line, found again by its id when the removal runs (CartItemRemover). */
    void onItemOptionSelected(int position, TextView quantityText) {
        quantityText.setEnabled(false);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new CartItemRemover(cartUpdateHandler, cartItems.get(position).getLine_item_unique_id(), position));
    }

    /** The line's quantity dialog, filled with its quantity. */
    void applyOption(int position, TextView quantityText) {
        updateQantityPopUp(position, quantityText);
    }

    void removeItem(int index, int position, String source) {
        cartUpdatePending = true;
        removeItem(this, index, source);
    }

    void updateItemQuantity(int position, int quantity, String source) {
        cartUpdatePending = true;
        updateQuantity(position, quantity, source);
    }

    private void onCartShown() {
        if (cartUpdatePending) {
            cartUpdatePending = false;
            new Handler(Looper.getMainLooper()).post(new CartUpdateRunnable2(cartUpdateHandler));
        }
    }

    /** Sets the quantity of the line with this id, found when it runs (CartLineFinder; RetryOnClickListener). */
    void updateCartItem(int quantity, String lineId) {
        new Handler(Looper.getMainLooper()).post(new CartLineFinder(cartUpdateHandler, lineId, quantity));
    }

    /** A failed change's message (DeferredNotifyRunnable), with a retry of the last quantity change. */
    void notify(String message) {
        if (retryLine == null || getView() == null) {
            showMessage(message);
            return;
        }
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).setAction(R.string.retry, retryLine).show();
    }

    /** Tells the web integrations that the cart has changed (CartUpdateRunnable2). */
    static void sendCartUpdate(CartAdapter fragment, String event) {
        fragment.handleWebViewEvent(event);
    }

    static void updateCart(CartAdapter fragment, String event) {
        sendCartUpdate(fragment, event);
    }
}
