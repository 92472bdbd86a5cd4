package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import com.normevo.store545.R;

import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import plobalapps.android.baselib.model.Variant;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Shop helpers of the e-commerce layer. The shop url is the myshopify_domain of the app info
 * (AppConfig.appInfo) that init delivers; the shop's custom domain and primary colour are the keys
 * "shop_domain" and "primary_color" ("#RRGGBB") of the SharedPreferences file "app_settings";
 * the customer and its key-value pairs come from SDKUtility's store.
 */
public class Utility {
    private static final String TAG = "Utility";
    static final String APP_SETTINGS = "app_settings";
    static final String ECOM_DATA = "ecom_data";

    private static Utility instance;
    private final Context context;

    private Utility(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Utility getInstance(Context context) {
        if (instance == null) {
            instance = new Utility(context);
        }
        SDKUtility.getInstance(context);
        return instance;
    }

    /**
     * A customer is logged in when a customer with a non-empty access token is stored.
     */
    public boolean IsUserLoggedIn() {
        try {
            CustomerModel customer = SDKUtility.getCustomer();
            return customer != null && customer.customerAccessToken != null
                    && !TextUtils.isEmpty(customer.customerAccessToken.accessToken);
        } catch (Exception e) {
            AppLogger.log(TAG, "IsUserLoggedIn: " + e.getMessage());
        }
        return false;
    }

    /**
     * A value of the logged-in customer (e.g. "ID", "EMAIL"); empty when none is stored.
     */
    public String getKeyValuePair(String key) {
        try {
            return context.getSharedPreferences(SDKUtility.CUSTOMER_PREFS, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            AppLogger.log(TAG, "getKeyValuePair: " + e.getMessage());
        }
        return "";
    }

    /**
     * The shop's own host name (e.g. "store.example.com").
     */
    public String getShop_url() {
        if (AppConfig.appInfo != null && !TextUtils.isEmpty(AppConfig.appInfo.getMyshopify_domain())) {
            return AppConfig.appInfo.getMyshopify_domain();
        }
        return "";
    }

    /**
     * The shop's custom domain; the shop url when it has none.
     */
    public String getShopDomain() {
        String domain = settings().getString("shop_domain", "");
        return TextUtils.isEmpty(domain) ? getShop_url() : domain;
    }

    /**
     * Reloads the stored customer into SDKUtility, and returns the shop's customer-accounts setting
     * from init's app info ("disabled", "optional" or "required"; "" when init gives none).
     */
    public String getCustomerAccountSettings() {
        try {
            SDKUtility.getInstance(context).loadCustomer();
            if (AppConfig.appInfo != null && AppConfig.appInfo.getCustomer_accounts() != null) {
                return AppConfig.appInfo.getCustomer_accounts();
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getCustomerAccountSettings: " + e.getMessage());
        }
        return "";
    }

    public Variant getVariantByVariantId(String variantId, ArrayList<Variant> variants) {
        try {
            if (variants != null) {
                for (Variant variant : variants) {
                    if (variant != null && variantId != null && variantId.equals(variant.getVariants_Id())) {
                        return variant;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getVariantByVariantId: " + e.getMessage());
        }
        return null;
    }

    /**
     * Drops the e-commerce data kept by this layer (the checkout), e.g. after a language change.
     */
    public void clearEcomData() {
        try {
            context.getSharedPreferences(ECOM_DATA, Context.MODE_PRIVATE).edit().clear().apply();
        } catch (Exception e) {
            AppLogger.log(TAG, "clearEcomData: " + e.getMessage());
        }
    }

    /**
     * A full URL stays as it is; a path (e.g. "pages/about-us") is resolved against the shop.
     */
    public String buildWebUrl(String address) {
        if (address.startsWith("http://") || address.startsWith("https://")) {
            return address;
        }
        String path = address.startsWith("/") ? address.substring(1) : address;
        return "https://" + getShopDomain() + "/" + path;
    }

    /**
     * The shop's primary colour; without one in the settings, the theme's colorPrimary (else black).
     */
    public int getPrimaryColor() {
        try {
            String color = settings().getString("primary_color", "");
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
                return value.data;
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getPrimaryColor: " + e.getMessage());
        }
        return Color.BLACK;
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens the app's orders screen.
     */
    public static void goMyOrders(FragmentActivity activity) {
        try {
            Intent intent = new Intent();
            intent.setClassName(activity, activity.getPackageName() + ".activities.TrackOrderActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLogger.log(TAG, "goMyOrders: " + e.getMessage());
        }
    }

    /**
     * Opens the app's login screen.
     */
    public static void goToLoginPage(FragmentActivity activity) {
        try {
            Intent intent = new Intent();
            intent.setClassName(activity, activity.getPackageName() + ".activities.LoginActivity");
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra("is_guest_login", false);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLogger.log(TAG, "goToLoginPage: " + e.getMessage());
        }
    }

    public static void trackEvent(String event, String category, String action) {
        AppLogger.log(TAG, "event " + event + " " + category + " " + action);
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }
}
