/*
 * Builds a small property map for each checkout, payment, settings or sharing event and hands it,
 * with an event name, to AnalyticsManager. Callers share one instance from getInstance. The
 * methods keep no state and take a context on each call. Each one catches any exception and logs
 * it under TAG, so a failed event never reaches the caller.
 */
package com.normevo.store545.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Analytics events of the app's screens, sent through AnalyticsManager.
 */
public class AnalyticsTracker2 {
    private static final String TAG = "AnalyticsTracker2";
    /**
     * Created on first use; the context given to getInstance is not kept.
     */
    private static AnalyticsTracker2 instance;

    /**
     * Synchronized so two threads asking at once still get a single instance.
     */
    public static synchronized AnalyticsTracker2 getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker2();
        }
        return instance;
    }

    /** A placed order (its server reply) with the cart's lines, under the given macro. */
    public void track(Context context, JSONObject order, ArrayList<ShoppingCartItem> cart, String macro, HashMap<String, Object> extra) {
        try {
            // Insertion order is kept, so trackEvent receives the properties in the order they are
            // put.
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            // optString gives "" when the reply has no order_id; a null order throws and the event
            // is only logged.
            properties.put("order_id", order.optString("order_id"));
            // Counts cart lines, not quantities: two lines of 3 each give 2, and a null cart gives
            // 0.
            properties.put("items", cart == null ? 0 : cart.size());
            // The event name is the caller's macro, so the caller decides which event an order
            // counts as.
            AnalyticsManager.getInstance(context).trackEvent(macro, properties);
        } catch (Exception e) {
            AppLogger.log(TAG, "track: " + e);
        }
    }

    /** An order that failed, with its error code. */
    public void trackFailure(Context context, String errorCode, ArrayList<ShoppingCartItem> cart) {
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            // Put as given, even when null.
            properties.put("error_code", errorCode);
            properties.put("items", cart == null ? 0 : cart.size());
            AnalyticsManager.getInstance(context).trackEvent("Checkout Failed", properties);
        } catch (Exception e) {
            AppLogger.log(TAG, "trackFailure: " + e);
        }
    }

    /** A payment option was chosen for the checkout's amount. */
    public void selectPaymentOption(Context context, PaymentOptionsModel option, float amount) {
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            // A null option throws here, so no event is sent and only the log line remains.
            properties.put("payment_option", option.getId());
            // Autoboxed to a Float property.
            properties.put("amount", amount);
            AnalyticsManager.getInstance(context).trackEvent("Payment Option Selected", properties);
        } catch (Exception e) {
            AppLogger.log(TAG, "selectPaymentOption: " + e);
        }
    }

    /** The settings switch was turned on or off. */
    public void trackSettingChanged(Context context, boolean enabled) {
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            properties.put("enabled", enabled);
            AnalyticsManager.getInstance(context).trackEvent("Setting Changed", properties);
        } catch (Exception e) {
            AppLogger.log(TAG, "trackSettingChanged: " + e);
        }
    }

    /** A product was shared from the given screen. */
    public void trackProductShare(Context context, ProductModel product, String source) {
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            // The source property tells which screen the share came from.
            properties.put("product_id", product.getProduct_id());
            properties.put("source", source);
            AnalyticsManager.getInstance(context).trackEvent("Product Shared", properties);
        } catch (Exception e) {
            AppLogger.log(TAG, "trackProductShare: " + e);
        }
    }
}
