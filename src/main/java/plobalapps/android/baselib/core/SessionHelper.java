package plobalapps.android.baselib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import com.normevo.store545.R;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Session data the screens share, kept in the app's preferences (file named after the package):
 * the app features ("app_features", a JSON array of feature objects), the recently viewed products
 * ("recent_products", a JSON array) and the settings switch ("settings_switch"). Also the toolbar
 * colour of browser tabs, URL preparation and analytics events.
 */
public class SessionHelper {
    private static final String TAG = "SessionHelper";
    private static SessionHelper instance;

    private final Context context;

    private SessionHelper(Context context) {
        this.context = context;
    }

    /** One instance per application context. */
    public static synchronized SessionHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SessionHelper(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private JSONArray readArray(String key) {
        try {
            String json = prefs().getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                return new JSONArray(json);
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "read " + key + ": " + e);
        }
        return new JSONArray();
    }

    public JSONArray getFeatures() {
        return readArray("app_features");
    }

    /** The JSON of the feature with this app_feature_id, or "" when there is none. */
    public String getFeatureDetails(String appFeatureId) {
        JSONArray features = getFeatures();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            if (feature != null && feature.optString("app_feature_id").equals(appFeatureId)) {
                return feature.toString();
            }
        }
        return "";
    }

    /** Same as getFeatureDetails: the JSON of the feature with this app_feature_id, or "". */
    public String getFeature(String appFeatureId) {
        return getFeatureDetails(appFeatureId);
    }

    /** The icon of a feature (its "icon_url"), or "" when it has none. */
    public String getIconUrl(JSONObject feature) {
        return feature == null ? "" : feature.optString("icon_url", "");
    }

    /** The colour of a feature's count badge: the toolbar colour. */
    public int getBadgeColor(String featureId) {
        return getToolbarColor();
    }

    /** The text colour of a feature's count badge. */
    public int getBadgeTextColor(String featureId) {
        return Color.WHITE;
    }

    public JSONArray getRecentProducts() {
        return readArray("recent_products");
    }

    /** Puts a product the customer has viewed first among the recently viewed products, once. */
    public void addRecentProduct(ProductModel product) {
        try {
            JSONArray recent = new JSONArray().put(new JSONObject(new Gson().toJson(product)));
            JSONArray before = getRecentProducts();
            for (int i = 0; i < before.length(); i++) {
                if (!product.getProduct_id().equals(before.getJSONObject(i).optString("product_id"))) {
                    recent.put(before.get(i));
                }
            }
            prefs().edit().putString("recent_products", recent.toString()).apply();
        } catch (Exception e) {
            AppLogger.log(TAG, "addRecentProduct: " + e);
        }
    }

    /** The primary colour of the app's theme (the manifest's application theme). */
    public int getToolbarColor() {
        try {
            Resources.Theme theme = context.getResources().newTheme();
            theme.applyStyle(context.getApplicationInfo().theme, true);
            TypedValue value = new TypedValue();
            if (theme.resolveAttribute(R.attr.colorPrimary, value, true)) {
                return value.data;
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getToolbarColor: " + e);
        }
        return Color.BLACK;
    }

    /** The URL to open in a browser tab: one without a scheme gets "http://". */
    public String buildUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * With write, stores value; returns the stored state, or value when none is stored (so a read
     * passes its default as value).
     */
    public boolean settingsSwitchState(boolean write, boolean value) {
        if (write) {
            prefs().edit().putBoolean("settings_switch", value).apply();
        }
        return prefs().getBoolean("settings_switch", value);
    }

    public void trackEvent(String eventName, LinkedHashMap<String, ?> properties) {
        AnalyticsManager.getInstance(context).trackEvent(eventName, properties);
    }

    public void trackEvent(HashMap<String, Object> superProperties, JSONObject data) {
        AnalyticsManager.getInstance(context).trackEvent(superProperties, data);
    }
}
