package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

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
    private View contentView, emptyView, errorView, progressView;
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
                    .setPositiveButton(R.string.remove, new LogoutClickListener(this)).setNegativeButton(R.string.cancel_btn, null).show());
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
                    .put("title", line.getString("title")).put("variantList", new JSONArray().put(variant));
            ShoppingCartItem item = new ShoppingCartItem();
            item.setProduct(gson.fromJson(product.toString(), ProductModel.class));
            item.setVariant_id(line.getString("variant_id"));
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
        contentView.setVisibility(cartItems.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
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
                    showMessage(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                }
            } catch (Exception e) {
                new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            }
        }
    }

    /** Sets the line's quantity (request 9, tag_update); the answer shows the cart again. */
    void updateQuantity(int position, int quantity, String source) {
        AnalyticsTracker.log(TAG + "updateQuantity-" + source + "-" + quantity);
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
        }

        @Override
        public int getItemCount() {
            return cartItems.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            final TextView title, variant, price, quantityText;
            final View minus, plus, wishList, progressView = CartAdapter.this.progressView;
            final EditText quantityInput;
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
                layout.addView(input);
                view.addView(layout);
            } else if ("checkbox".equals(model.getType())) {
                CheckBox box = new CheckBox(activity);
                box.setId(R.id.cart_integration_check);
                box.setOnCheckedChangeListener(new TrackingCheckedListener2(this, model));
                TextView label = new TextView(activity);
                view.addView(box);
                view.addView(label);
                toggleText(label, 2, getString(R.string.view_more), model.getLabel(), 2);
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
                .setPositiveButton(R.string.Ok, new PlaceOrderDialogListener(this)).setNegativeButton(R.string.cancel_btn, null).show();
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
                if (!checkoutAttributes.isEmpty()) {
                    showMessage(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                }
                return true;
            }
            JSONObject reply = new JSONObject(data.getString("local_delivery"));
            if (checkoutAttributes.isEmpty()) {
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

    /** Each required checkout attribute has a value; the first that hasn't shows its error. */
    boolean validateCheckoutAttributes() {
        for (IntegrationsModel attribute : checkoutAttributes) {
            if (attribute.isRequired() && TextUtils.isEmpty(attribute.getValue())) {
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
        callback.onSuccess(null);
    }

    /**
     * The cart's checkout: the server makes it from the cart with the checkout attributes (the
     * chosen delivery date and slot); its page opens in the checkout screen (container "4", 301).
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
            JSONObject details = new JSONObject().put("feature_name", getString(R.string.title_checkout)).put("container_id", "4")
                    .put("elements_json", new JSONObject().put("url", json.getJSONObject("checkout").getString("web_url")));
            Intent intent = new Intent(activity, MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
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
}
