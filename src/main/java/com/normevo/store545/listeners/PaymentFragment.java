/*
 * Once its view is created, asks the store's cart/<token>/thank_you endpoint for the order off the
 * main thread and passes the JSON to OrderResponseObserver. The flags orderPlaced and orderFailed,
 * together with orderId, decide what refreshUi shows. onOrderPlaced drops the cart token and
 * count, then broadcasts CART_COUNT_BROADCAST so listeners can refresh their badges.
 * CartItemHolder binds the message view and the two buttons.
 */
package com.normevo.store545.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker2;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.api.PaymentInfoRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Order completion: the server's order for the cart's checkout (its number), recorded with the
 * platform (PaymentInfoRequest); then the cart is emptied and OK goes back to shopping.
 */
public class PaymentFragment extends Fragment {
    final String tag = "PayFrg-";
    FragmentActivity activity;
    EventLogger eventLogger;
    AnalyticsTracker2 analytics;
    ArrayList<ShoppingCartItem> cart = new ArrayList<>();
    JSONObject paymentInfo;
    /**
     * Read by refreshUi. When neither flag is true, the layout's own message stays and both
     * buttons are hidden.
     */
    boolean orderPlaced;
    boolean orderFailed;
    String orderId;
    /**
     * HTTP status of the last response, written from the io thread inside the callable.
     */
    int errorCode;
    Boolean paymentEnabled;
    ArrayList paymentMethods;
    /**
     * Stays null until onCreateView, and refreshUi does nothing while it is null.
     */
    private CartItemHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        analytics = AnalyticsTracker2.getInstance(activity);
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Built before placeOrder so that refreshUi has views when a result arrives.
        holder = new CartItemHolder(this, view);
        placeOrder();
        return view;
    }

    /** The checkout's order on the server: placed once, numbered; a failure sets errorCode. */
    private void placeOrder() {
        try {
            Context app = activity.getApplicationContext();
            // The token is captured now, because onOrderPlaced later sets AppConfig.cartToken to
            // null.
            String token = AppConfig.cartToken;
            paymentInfo = new JSONObject().put("token", token);
            Observable.fromCallable(() -> {
                // The request goes to the base url followed by "cart/<token>/thank_you" with the
                // query "format=json", as a GET.
                ResponseModel response = ApiClient.getInstance(app).request(ApiUrlHelper.getInstance(app).getBaseUrl(app)
                        + "cart/" + token + "/thank_you", null, "GET", "format=json", null, null);
                errorCode = response.getResponse_code();
                if (errorCode != 200) {
                    // Any status other than 200 fails with the body's "message", which optString
                    // turns into "" when it is absent. A body that is not JSON throws a
                    // JSONException instead. Both cases reach the observer's onError.
                    throw new Exception(new JSONObject(response.getResponse()).optString("message"));
                }
                return new JSONObject(response.getResponse());
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new OrderResponseObserver(this));
        } catch (Exception e) {
            // Catches only errors raised while setting up, such as JSONObject.put. Errors inside
            // the callable go to the observer instead.
            orderFailed = true;
            refreshUi();
        }
    }

    /** The order is placed: the cart is emptied (a new cart from here on). */
    void onOrderPlaced() {
        // With no token and a count of 0, the next purchase starts a new cart.
        AppConfig.cartToken = null;
        AppConfig.cartCount = 0;
        // The broadcast carries no extras, so receivers must take the count from elsewhere.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AppDetailsHelper.CART_COUNT_BROADCAST));
        refreshUi();
    }

    /** The order's number with OK, or the failure button. */
    void refreshUi() {
        if (holder == null) {
            return;
        }
        if (orderPlaced) {
            // orderId fills the placeholder of web_checkout_thank_you.
            holder.message.setText(getString(R.string.web_checkout_thank_you, orderId));
        } else if (orderFailed) {
            holder.message.setText(R.string.payment_failure);
        }
        holder.okButton.setVisibility(orderPlaced ? View.VISIBLE : View.GONE);
        holder.failedButton.setVisibility(orderFailed ? View.VISIBLE : View.GONE);
    }

    /** The completion's views and their buttons. */
    static class CartItemHolder {
        final PaymentFragment paymentFragment;
        final TextView message;
        final View okButton;
        final View failedButton;

        CartItemHolder(PaymentFragment paymentFragment, View view) {
            this.paymentFragment = paymentFragment;
            message = view.findViewById(R.id.thank_you_order);
            okButton = view.findViewById(R.id.ok_button);
            failedButton = view.findViewById(R.id.button_payment_failure);
            // Each button's listener gets this holder, and through it the fragment.
            okButton.setOnClickListener(new CheckoutOkClickListener(this));
            failedButton.setOnClickListener(new PaymentFailedClickListener(this));
        }
    }
}
