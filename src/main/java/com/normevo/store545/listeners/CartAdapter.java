package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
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
    private RecyclerView recyclerView;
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

    void refreshCart() {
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

    // (cart: quantities and gift cards)

    // (cart: sections)

    // (cart: local delivery and checkout)
}
