package com.normevo.store545.analytics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normevo.store545.R;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.SubCategoryActivity;
import com.normevo.store545.listeners.CategoryFragment;
import com.normevo.store545.listeners.CheckoutFragment;
import com.normevo.store545.listeners.WebViewFragment2;
import com.normevo.store545.listeners.CategoryFragment2;
import com.normevo.store545.listeners.CategoryFragment3;
import com.normevo.store545.listeners.ProductListFragment;
import com.normevo.store545.listeners.RecentlyViewedFragment;
import com.normevo.store545.listeners.AboutFragment;
import com.normevo.store545.listeners.CartAdapter;
import com.normevo.store545.listeners.SearchFragment;
import com.normevo.store545.listeners.HomeFragment;
import com.normevo.store545.listeners.MainFragment;
import com.normevo.store545.listeners.ProfileFragment2;
import com.normevo.store545.listeners.PullNotificationsFragment;
import com.normevo.store545.listeners.ProfileFragment3;
import com.normevo.store545.listeners.ImageListFragment;
import com.normevo.store545.listeners.ImagesGridFragment;
import com.normevo.store545.listeners.ImagesListFragment;
import com.normevo.store545.listeners.HomeFragment;
import com.normevo.store545.listeners.ProfileFragment2;
import com.normevo.store545.listeners.ProfileFragment3;
import com.normevo.store545.listeners.SearchFragment;
import com.normevo.store545.listeners.MainFragment;
import com.normevo.store545.listeners.PullNotificationsFragment;
import com.normevo.store545.listeners.SettingsFragment;
import com.normevo.store545.listeners.WishListFragment;
import com.normevo.store545.listeners.PaymentWebFragment;
import com.normevo.store545.services.FreeTrialHandler;
import com.normevo.store545.webview.WebFragmentFactory;
import com.normevo.store545.services.InitHandler;
import com.normevo.store545.services.RegisterDeviceTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.model.OrderDetails;
import ecommerce.plobalapps.shopify.requests.CreditCardPaymentRequest;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.common.RateAppHolder;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.AppInfo;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.model.UserBasicInfo;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * The service's hub: carries out each request code that the screens send to ShopifyService and
 * replies to the message's replyTo. It also keeps the app's platform identity, the saved init data
 * (app info, features) and makes the fragment of a feature.
 */
public class AppDetailsHelper {
    private static final String TAG = "AppDetailsHelper";
    /** Request codes that the screens send. */
    public static final int INIT = 1;
    public static final int REGISTER_DEVICE = 14;
    public static final int LOGOUT = 23;
    public static final int CLEAR_DATA = 24;
    public static final int FREE_TRIAL_REQUEST = 54;

    // Request codes: Home, More, web pages, notifications
    public static final int CART = 9;
    public static final int CONTACT_US = 21;
    public static final int CURRENCY = 60;
    /** The local broadcast sent when AppConfig.cartCount has changed (the cart badges follow it). */
    public static final String CART_COUNT_BROADCAST = "cart_count_broadcast";

    // Request codes: categories, product lists, search
    public static final int PRODUCT_LIST = 12;
    public static final int MAIN_MENU = 4;
    public static final int CUSTOM_COLLECTIONS = 39;
    public static final int SMART_COLLECTIONS = 40;
    public static final int LIMESPOT = 59;

    // Request codes: product page, customer images, wish list
    public static final int WISH_LIST = 10;

    // Request codes: live streaming
    public static final int BUY_NOW = 31;

    // Request codes: cart
    /** The cart's local delivery (TAG cart, type local_delivery): browse's LIMESPOT code, told apart by its TAG. */
    public static final int LOCAL_DELIVERY = LIMESPOT;

    // Request codes: checkout
    // (checkout: addresses)
    // (checkout: address book and review)
    public static final int ADDRESS = 22;
    public static final int CHECKOUT_LOGIN = 43;
    public static final int ADDRESS_FORM = 51;
    // (checkout: shipping and summary)
    public static final int DISCOUNT_CODE = 35;
    public static final int SHIPPING_RATE = 44;
    public static final int GIFT_CARD = 45;
    // (checkout: web sheet)

    // Request codes: payment
    // (payment: options)
    public static final int PAYMENT_OPTIONS = 26;
    // (payment: card)
    public static final int CARD_PAYMENT = 46;
    // (payment: deposit and thank you)
    // (payment: web)
    public static final int PAYMENT_WEB = 16;

    // Request codes: account and orders
    public static final int LOGIN_STATUS = 8;
    public static final int ORDER_LIST = 48;
    public static final int CUSTOMER_DETAILS = 49;


    private static AppDetailsHelper instance;
    private static Context appContext;

    public AppDetailsHelper() {
    }

    public static synchronized AppDetailsHelper getInstance() {
        if (instance == null) {
            instance = new AppDetailsHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Carries out the request; returns false for a code it doesn't know. */
    public boolean handleMessage(Context context, Message message) {
        init(context);
        Bundle data = message.getData();
        try {
            switch (message.what) {
                case INIT:
                    String code = data.getString(context.getString(R.string.preview_activity_preview_code));
                    if (TextUtils.isEmpty(code)) {
                        new InitHandler(message.replyTo, context, getAppDetails(context)).sendInitRequest();
                    } else {
                        new InitHandler(message.replyTo, context, getAppDetails(context), code).sendInitRequest();
                    }
                    return true;
                case REGISTER_DEVICE:
                    RateAppHolder device = RateAppHolder.getInstance(context);
                    new RegisterDeviceTask(context, device.getDeviceToken(), device.getMacId()).execute();
                    return true;
                case FREE_TRIAL_REQUEST:
                    new FreeTrialHandler(message.what, message.replyTo, context, data).requestFreeTrial();
                    return true;
                case LOGOUT:
                    SDKUtility.getInstance(context).setCustomer(null);
                    reply(message, true, null);
                    return true;
                case CLEAR_DATA:
                    Utility.getInstance(context).clearEcomData();
                    AppConfig.fragmentStack.clear();
                    return true;
                // Home, More, web pages, notifications
                case CART:
                case CONTACT_US:
                case CURRENCY:
                    new Thread(new AreaCall(context.getApplicationContext(), Message.obtain(message))).start();
                    return true;

                // Categories, product lists, search
                case PRODUCT_LIST:
                case LIMESPOT:
                    if (context.getString(R.string.cart).equals(data.getString("TAG"))) return localDelivery(context, message);
                    new Thread(new ProductListCall(context.getApplicationContext(), Message.obtain(message))).start();
                    return true;
                case MAIN_MENU:
                case CUSTOM_COLLECTIONS:
                case SMART_COLLECTIONS:
                    new Thread(new CategoryCall(context.getApplicationContext(), Message.obtain(message))).start();
                    return true;

                // Product page, customer images, wish list
                case WISH_LIST:
                    wishList(context, message);
                    return true;

                // Live streaming
                case BUY_NOW:
                    new Thread(new BuyNowCall(context.getApplicationContext(), Message.obtain(message))).start();
                    return true;

                // Cart
                // Checkout
                // (checkout: addresses)
                // (checkout: address book and review)
                case ADDRESS:
                case CHECKOUT_LOGIN:
                case ADDRESS_FORM:
                    new Thread(new AddressBookCall(context.getApplicationContext(), Message.obtain(message))).start();
                    return true;
                // (checkout: shipping and summary)
                case DISCOUNT_CODE:
                case SHIPPING_RATE:
                case GIFT_CARD:
                    checkoutCall(context, message);
                    return true;
                // (checkout: web sheet)

                // Payment
                // (payment: options)
                case PAYMENT_OPTIONS:
                    paymentOptions(context, message);
                    return true;
                // (payment: card)
                case CARD_PAYMENT:
                    cardPayment(context, message);
                    return true;
                // (payment: deposit and thank you)
                // (payment: web)
                case PAYMENT_WEB:
                    paymentWeb(context, message);
                    return true;

                // Account and orders
                case LOGIN_STATUS:
                    Bundle loginStatus = status(true, data);
                    loginStatus.putBoolean(context.getString(R.string.is_user_loged_in), Utility.getInstance(context).IsUserLoggedIn());
                    reply(message, loginStatus);
                    return true;
                case CUSTOMER_DETAILS:
                case ORDER_LIST:
                    new Thread(new CustomerCall(context.getApplicationContext(), Message.obtain(message))).start();
                    return true;

                default:
                    return false;
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, getAppId(), getApiKey(), TAG).execute();
            return true;
        }
    }

    /** Answers the request's replyTo, if it has one, with the same code. */
    private static void reply(Message request, boolean status, String response) throws Exception {
        if (request.replyTo != null) {
            Message answer = Message.obtain(null, request.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", status);
            bundle.putString("RESPONSE", response);
            answer.setData(bundle);
            request.replyTo.send(answer);
        }
    }

    /** The app's identity on the platform, as the requests send it. */
    public JSONObject getAppDetails(Context context) {
        init(context);
        JSONObject details = new JSONObject();
        try {
            details.put("app_id", getAppId());
            details.put("api_key", getApiKey());
            details.put("app_token", getAppToken());
            details.put("app_secret", getAppSecret());
        } catch (Exception e) {
            AppLogger.log(TAG, "getAppDetails: " + e.getMessage());
        }
        return details;
    }

    public String getAppId() {
        return appContext == null ? "" : appContext.getString(R.string.platform_app_id);
    }

    public String getApiKey() {
        return appContext == null ? "" : appContext.getString(R.string.platform_api_key);
    }

    public String getAppToken() {
        return TextUtils.isEmpty(UserBasicInfo.getPlobalAccessToken()) ? "" : UserBasicInfo.getPlobalAccessToken();
    }

    public String getAppSecret() {
        return getApiKey();
    }

    /**
     * Keeps the "data" of a successful init reply in the package preferences (app info, features,
     * theme, payment options, the platform user) and loads it into AppConfig.
     */
    public void saveInitData(Context context, String response) throws Exception {
        JSONObject data = new JSONObject(response).getJSONObject("data");
        SharedPreferences.Editor editor = preferences(context).edit();
        editor.putString("app_info", data.getJSONObject("app_info").toString());
        editor.putString("app_features", data.optJSONArray("features") == null ? "[]" : data.getJSONArray("features").toString());
        editor.putString("theme", data.optJSONObject("theme") == null ? "{}" : data.getJSONObject("theme").toString());
        editor.putString(context.getString(R.string.tag_payment_options), data.optJSONArray("payment_options") == null ? "" : data.getJSONArray("payment_options").toString());
        JSONObject user = data.optJSONObject("user");
        if (user != null) {
            editor.putString("plobal_user_id", user.optString("user_id"));
            editor.putString("plobal_access_token", user.optString("access_token"));
        }
        editor.commit();
        loadUserInfo();
        loadAppConfig();
        loadFeatures();
    }

    public void loadUserInfo() {
        SharedPreferences prefs = preferences(appContext);
        UserBasicInfo.plobalUserId = prefs.getString("plobal_user_id", "");
        UserBasicInfo.plobalAccessToken = prefs.getString("plobal_access_token", "");
    }

    public void loadAppConfig() {
        String appInfo = preferences(appContext).getString("app_info", "");
        if (!TextUtils.isEmpty(appInfo)) {
            AppConfig.appInfo = new Gson().fromJson(appInfo, AppInfo.class);
        }
    }

    public void loadFeatures() {
        AppConfig.features.clear();
        try {
            JSONArray features = new JSONArray(preferences(appContext).getString("app_features", "[]"));
            for (int i = 0; i < features.length(); i++) {
                AppConfig.features.add(new AppConfig.Feature(features.getJSONObject(i).getString("app_feature_id")));
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "loadFeatures: " + e.getMessage());
        }
    }

    /** The saved JSON of the feature with this app feature id, or "" if none. */
    public String getFeatureJson(String appFeatureId) {
        try {
            JSONArray features = new JSONArray(preferences(appContext).getString("app_features", "[]"));
            for (int i = 0; i < features.length(); i++) {
                if (features.getJSONObject(i).getString("app_feature_id").equals(appFeatureId)) {
                    return features.getJSONObject(i).toString();
                }
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getFeatureJson: " + e.getMessage());
        }
        return "";
    }

    /** Login is required when the login feature says so and no customer is signed in. */
    public boolean isLoginRequired(Activity activity) {
        try {
            JSONObject login = new JSONObject(getFeatureJson("loginscreen"));
            return login.getJSONObject("elements_json").optBoolean("login_required")
                    && !Utility.getInstance(activity).IsUserLoggedIn();
        } catch (Exception e) {
            return false;
        }
    }

    /** The fragment that shows this feature (by its container id, else its feature id), or null. */
    public Fragment createFragment(Activity activity, JSONObject feature) {
        String container = feature.optString("container_id");
        if ("CONTAINER_SETTINGS".equals(container)) {
            return new SettingsFragment();
        }

        // Fragments: Home, More, web pages, notifications
        if ("8".equals(container) || activity.getString(R.string.config_shop_home).equals(feature.optString("feature_id"))) {
            return new HomeFragment();
        }
        if ("7".equals(container) || activity.getString(R.string.config_shop_more).equals(feature.optString("feature_id"))) {
            return new MainFragment();
        }
        if ("3".equals(container)) {
            return new AboutFragment();
        }
        if ("4".equals(container)) {
            return new WebFragmentFactory().createFragment(feature.toString());
        }
        if ("notifications".equals(feature.optString("app_feature_id"))) {
            return new PullNotificationsFragment();
        }

        // Fragments: categories, product lists, search
        if (activity.getString(R.string.config_category).equals(feature.optString("feature_id")) && TextUtils.isEmpty(container)) {
            // The category layout picks the screen: "2" two columns, "5" the expandable list of
            // the main menu and the collections, else a list or a grid.
            if ("5".equals(feature.optString("layout_id"))) {
                return new CategoryFragment2();
            }
            return "2".equals(feature.optString("layout_id")) ? new CategoryFragment() : new CategoryFragment3();
        }
        if (activity.getString(R.string.config_search).equals(feature.optString("feature_id"))) {
            return new SearchFragment();
        }
        // The search screen is an activity of its own: it opens over the screen, which shows no fragment for it.
        if ("CONTAINER_SEARCH".equals(container)) {
            activity.startActivity(new Intent(activity, com.normevo.store545.activities.SearchProductActivity.class));
            return null;
        }
        if ("sections".equals(feature.optString("app_feature_id"))) {
            return new ProductListFragment();
        }
        if ("recently_viewed".equals(feature.optString("app_feature_id"))) {
            return new RecentlyViewedFragment();
        }

        // Fragments: product page, customer images, wish list
        if ("CONTAINER_WISHLIST".equals(container) || "6".equals(container)) {
            return new WishListFragment();
        }
        if ("CONTAINER_IMAGES_GRID".equals(container)) {
            return new ImagesGridFragment();
        }
        if ("CONTAINER_IMAGES_LIST".equals(container)) {
            return new ImagesListFragment();
        }
        if ("CONTAINER_IMAGES_GALLERY".equals(container)) {
            return new ImageListFragment();
        }

        // Fragments: live streaming

        // Fragments: cart
        if ("2".equals(container) || activity.getString(R.string.config_shop_cart).equals(feature.optString("feature_id"))) {
            return new CartAdapter();
        }

        // Fragments: checkout
        // (checkout: addresses)
        if ("CONTAINER_CHECKOUT".equals(container)) {
            return new CheckoutFragment();
        }
        // (checkout: address book and review)
        // (checkout: shipping and summary)
        // (checkout: web sheet)
        if ("CONTAINER_WEB_CHECKOUT".equals(container)) {
            return new WebViewFragment2();
        }

        // Fragments: payment
        // (payment: options)
        // (payment: card)
        // (payment: deposit and thank you)
        // (payment: web)
        if ("1".equals(container)) {
            return new PaymentWebFragment();
        }

        // Fragments: account and orders
        if (activity.getString(R.string.config_shop_profile).equals(feature.optString("feature_id"))) {
            return new ProfileFragment2();
        }
        if ("edit_profile_info".equals(container)) {
            return new ProfileFragment3();
        }

        AppLogger.log(TAG, "No fragment for feature " + feature.optString("feature_id") + " " + container);
        return null;
    }

    // Requests: Home, More, web pages, notifications

    /**
     * What a web page is sent about the app and the customer, after a login or registration from
     * the page: app_id, and the customer's id and e-mail when one is logged in.
     */
    public JSONObject buildPayload(Context context, AddressModel address) {
        JSONObject payload = new JSONObject();
        try {
            init(context);
            payload.put("app_id", getAppId());
            Utility utility = Utility.getInstance(context);
            if (utility.IsUserLoggedIn()) {
                payload.put("customer_id", utility.getKeyValuePair("ID"));
                payload.put("customer_email", utility.getKeyValuePair("EMAIL"));
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "buildPayload: " + e.getMessage());
        }
        return payload;
    }

    /**
     * Requests 9, 21 and 60, carried out on a thread against the server; each replies REQUEST_STATUS,
     * the request's TAG and, on success, RESPONSE = the server's answer, else "message" (and RESPONSE).
     * 9, the cart of AppConfig.cartToken ("TAG": add puts cart_item's quantity of its variant in the cart,
     * a new one when there is no token yet; tag_update sets it to "ID", delete removes it; without cart_item
     * the cart as it is): RESPONSE the server's message, "count" and "cart" {"lines", "count", "subtotal"};
     * AppConfig.cartCount takes the new count, and CART_COUNT_BROADCAST tells the badges.
     * 21, the shop's contact details: RESPONSE {"data": {name, email, phone, address}}.
     * 60, the currency "ID" (an AppInfo.Currency) becomes the selected one, at the server's rate;
     * the reply also carries tag_position.
     */
    private static class AreaCall implements Runnable {
        private final Context context;
        private final Message request;

        AreaCall(Context context, Message request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void run() {
            Bundle data = request.getData() == null ? new Bundle() : request.getData();
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", data.getString("TAG"));
            try {
                data.setClassLoader(ShoppingCartItem.class.getClassLoader());
                String base = ApiUrlHelper.getInstance(context).getBaseUrl(context);
                ResponseModel response;
                if (request.what == CONTACT_US) {
                    ContentValues headers = new ContentValues();
                    headers.put("App-Id", getInstance().getAppId());
                    headers.put("Api-Key", getInstance().getApiKey());
                    response = ApiClient.getInstance(context).request(base + "contact-us", null, "GET", null, null, headers);
                } else if (request.what == CURRENCY) {
                    bundle.putInt(context.getString(R.string.tag_position), data.getInt(context.getString(R.string.tag_position)));
                    AppInfo.Currency currency = data.getParcelable("ID");
                    response = ApiClient.getInstance(context).request(base + "currency", null, "GET",
                            "code=" + Uri.encode(currency.getCode()), null, null);
                } else {
                    response = cartCall(base, data);
                }
                if (response == null) {
                    bundle.putString(context.getString(R.string.message), context.getString(R.string.check_internet));
                } else if (response.getResponse_code() != 200) {
                    bundle.putString(context.getString(R.string.message), new JSONObject(response.getResponse()).optString("message"));
                    bundle.putString("RESPONSE", bundle.getString(context.getString(R.string.message)));
                } else {
                    JSONObject json = new JSONObject(response.getResponse());
                    if (request.what == CART) {
                        AppConfig.cartToken = json.optString("cart_token", AppConfig.cartToken);
                        setCartCount(context, json.getJSONObject("cart").getInt("count"));
                        bundle.putInt("count", AppConfig.cartCount);
                        bundle.putString("cart", json.getJSONObject("cart").toString());
                    } else if (request.what == CURRENCY && AppConfig.appInfo != null) {
                        JSONObject rate = json.getJSONObject("currency");
                        AppConfig.appInfo.setSelectedCurrency(new AppInfo.Currency(rate.getString("code"), rate.getDouble("rate")));
                    }
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("RESPONSE", request.what == CART ? json.optString("message") : response.getResponse());
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "request " + request.what + ": " + e.getMessage());
            }
            replyWith(request, bundle);
        }

        private ResponseModel cartCall(String base, Bundle data) throws Exception {
            ShoppingCartItem item = data.getParcelable(context.getString(R.string.cart_item));
            String tag = data.getString("TAG");
            String cart = base + "cart/";
            if (item == null) {
                // No line: the cart as it is (the cart page).
                return ApiClient.getInstance(context).request(cart + AppConfig.cartToken, null, "GET", null, null, null);
            }
            String line = cart + AppConfig.cartToken + "/lines/" + item.getVariant_id();
            JSONObject body = new JSONObject();
            if (context.getString(R.string.add).equals(tag)) {
                body.put("cart_token", AppConfig.cartToken).put("variant_id", item.getVariant_id()).put("quantity", item.getQuantity());
                return ApiClient.getInstance(context).request(cart + "lines", JSON_TYPE, "POST", null, body.toString(), null);
            } else if (context.getString(R.string.tag_update).equals(tag)) {
                body.put("quantity", data.getInt("ID"));
                return ApiClient.getInstance(context).request(line, JSON_TYPE, "PUT", null, body.toString(), null);
            }
            return ApiClient.getInstance(context).request(line, JSON_TYPE, "DELETE", null, null, null);
        }
    }

    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /** Answers the request's replyTo, if it has one, with this Bundle. */
    private static void replyWith(Message request, Bundle bundle) {
        try {
            reply(request, bundle);
        } catch (Exception e) {
            AppLogger.log(TAG, "reply " + request.what + ": " + e.getMessage());
        }
    }

    // Requests: categories, product lists, search

    /**
     * Opens a category: one with subcategories lists them in SubCategoryActivity, any other
     * lists its products in ProductActivity.
     */
    public void openCategory(Context context, CategoryModel category, CategoryConfigModel config, String layoutId,
                             String path, String featureId) {
        try {
            Intent intent;
            if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
                intent = new Intent(context, SubCategoryActivity.class);
            } else {
                intent = new Intent(context, ProductActivity.class);
                intent.putExtra("ID", category.getCategory_id());
                intent.putExtra(context.getString(R.string.title), category.getCategory_name());
            }
            intent.putExtra(context.getString(R.string.categorymodel), category);
            intent.putExtra("SOURCE PAGE", featureId);
            context.startActivity(intent);
        } catch (Exception e) {
            new ErrorReportTask(context, e, getAppId(), getApiKey(), TAG).execute();
        }
    }

    /** The product that a category or a banner stands for, as the product page takes it in its "TAG". */
    public ProductModel getProductTag(CategoryModel category) {
        return convertToProduct(category);
    }

    public ProductModel getProductTag(BannerModel banner) {
        ProductModel product = new ProductModel();
        product.setProduct_id(banner.getBanner_url());
        product.setTitle(banner.getBanner_name());
        return product;
    }

    /** A category that stands for a product, as the product page takes it. */
    public ProductModel convertToProduct(CategoryModel category) {
        ProductModel product = new ProductModel();
        product.setProduct_id(category.getCategory_id());
        product.setTitle(category.getCategory_name());
        return product;
    }

    /**
     * Request 12, a page of a category's products: POST "products" with {"category_id": ID,
     * "page", "sort_by", "filters": {option name: [values]}} from the request's Bundle. Reply:
     * REQUEST_STATUS, product_list (ArrayList of ProductModel), products_end, and the TAG.
     */
    private static class ProductListCall implements Runnable {
        private final Context context;
        private final Message request;

        ProductListCall(Context context, Message request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void run() {
            Bundle data = request.getData();
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", data.getString("TAG"));
            try {
                JSONObject body = new JSONObject();
                body.put("category_id", data.getString("ID"));
                body.put("page", data.getInt("page", 1));
                body.put("sort_by", data.getString("sort_by"));
                if (data.getString("filters") != null) {
                    body.put("filters", new JSONObject(data.getString("filters")));
                }
                body.put("id", data.getString("ID"));
                ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context)
                        .getBaseUrl(context) + (request.what == LIMESPOT ? "limespot" : "products"), "application/json; charset=utf-8", "POST", null, body.toString(), null);
                JSONObject json = new JSONObject(response.getResponse());
                if (json.optInt("error", 0) == 0) {
                    ArrayList<ProductModel> products = new ArrayList<>();
                    JSONArray list = json.getJSONArray("products");
                    for (int i = 0; i < list.length(); i++) {
                        products.add(new ProductParser(context).parseProduct(list.getJSONObject(i), "", false));
                    }
                    bundle.putParcelableArrayList(context.getString(R.string.product_list), products);
                    bundle.putBoolean("products_end", json.optBoolean("products_end"));
                    bundle.putString("sort_items", json.optJSONArray("sort_items") == null ? "[]" : json.getJSONArray("sort_items").toString());
                    bundle.putString("filters", json.optJSONArray("filters") == null ? "[]" : json.getJSONArray("filters").toString());
                    bundle.putBoolean("REQUEST_STATUS", true);
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "products: " + e.getMessage());
            }
            replyWith(request, bundle);
        }
    }

    /**
     * Requests 4, 39 and 40, the category screen's chain: GET "collections/main-menu", then the next
     * page of "collections/custom", then of "collections/smart". On the main thread the batch goes
     * into ApiManager (latest categories, the cache, the collections, the pages and flags), the
     * global "category_broadcast" tells its type (category_main_menu, _custom_categories,
     * _smart_categories), and the reply carries REQUEST_STATUS.
     */
    private static class CategoryCall implements Runnable {
        private final Context context;
        private final Message request;

        CategoryCall(Context context, Message request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void run() {
            int what = request.what;
            int page = what == CUSTOM_COLLECTIONS ? ApiManager.customCollectionPage + 1
                    : what == SMART_COLLECTIONS ? ApiManager.smartCollectionPage + 1 : 1;
            String path = what == MAIN_MENU ? "main-menu" : what == CUSTOM_COLLECTIONS ? "custom" : "smart";
            ArrayList<CategoryModel> batch = null;
            boolean end = true;
            try {
                ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context)
                        .getBaseUrl(context) + "collections/" + path + "?page=" + page, JSON_TYPE, "GET", null, null, null);
                JSONObject json = new JSONObject(response.getResponse());
                if (json.optInt("error", 0) == 0) {
                    batch = new Gson().fromJson(json.getJSONArray("categories").toString(),
                            new TypeToken<ArrayList<CategoryModel>>() { }.getType());
                    end = json.optBoolean("end", true);
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "collections/" + path + ": " + e.getMessage());
            }
            final ArrayList<CategoryModel> categories = batch;
            final boolean lastPage = end;
            new Handler(Looper.getMainLooper()).post(() -> deliver(categories, lastPage));
        }

        private void deliver(ArrayList<CategoryModel> batch, boolean end) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", batch != null);
            if (batch != null) {
                ApiManager cache = ApiManager.getInstance(context);
                String type;
                if (request.what == MAIN_MENU) {
                    ApiManager.mainMenuFetched = true;
                    cache.getCategories().clear();
                    cache.getCategories().addAll(batch);
                    type = "category_main_menu";
                } else {
                    boolean custom = request.what == CUSTOM_COLLECTIONS;
                    if (custom) {
                        ApiManager.customCollectionPage++;
                        ApiManager.customCollectionsComplete = end;
                        cache.getCustomCollections().addAll(batch);
                    } else {
                        ApiManager.smartCollectionPage++;
                        ApiManager.smartCollectionsComplete = end;
                        cache.getSmartCollections().addAll(batch);
                    }
                    ApiManager.collectionsFetched = ApiManager.customCollectionsComplete && ApiManager.smartCollectionsComplete;
                    type = custom ? "category_custom_categories" : "category_smart_categories";
                }
                cache.getLatestCategories().clear();
                cache.getLatestCategories().addAll(batch);
                context.sendBroadcast(new Intent("category_broadcast").setPackage(context.getPackageName()).putExtra("type", type));
            }
            replyWith(request, bundle);
        }
    }

    // Requests: product page, customer images, wish list

    /**
     * The wish list of the signed-in customer, else of this device. "TAG" add: the bundle's
     * product joins the list, or leaves it when listed; "TAG" list: the list. Replies
     * REQUEST_STATUS, RESPONSE (the store's message) and "items" (the list, a JSON array).
     */
    private void wishList(Context context, Message message) {
        Message request = Message.obtain(message);
        new Thread(() -> {
            try {
                Bundle data = request.getData();
                String base = ApiUrlHelper.getInstance(context).getBaseUrl(context) + "wishlist";
                String customerId = SDKUtility.getCustomer() == null ? "" : SDKUtility.getCustomer().id;
                String deviceId = RateAppHolder.getInstance(context).getDeviceToken();
                ResponseModel response;
                if (context.getString(R.string.add).equals(data.getString("TAG"))) {
                    ProductModel product = data.getParcelable(context.getString(R.string.wish_list));
                    JSONObject body = new JSONObject();
                    body.put("customer_id", customerId);
                    body.put("device_id", deviceId);
                    body.put("product_id", product.getProduct_id());
                    response = ApiClient.getInstance(context).request(base, "application/json", "POST", null, body.toString(), null);
                } else {
                    response = ApiClient.getInstance(context).request(base, null, "GET",
                            "customer_id=" + customerId + "&device_id=" + deviceId, null, null);
                }
                JSONObject json = new JSONObject(response == null ? "{}" : response.getResponse());
                if (request.replyTo != null) {
                    Message answer = Message.obtain(null, request.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", response != null && response.getResponse_code() == 200);
                    bundle.putString("RESPONSE", json.optString("message"));
                    bundle.putString("items", json.optJSONArray("items") == null ? "[]" : json.getJSONArray("items").toString());
                    answer.setData(bundle);
                    request.replyTo.send(answer);
                }
            } catch (Exception e) {
                new ErrorReportTask(context, e, getAppId(), getApiKey(), TAG).execute();
                replyWith(request, status(false, request.getData()));
            }
        }).start();
    }

    // Requests: live streaming

    /**
     * Request 31, buy now: tag_buy_now_model's quantity of its variant goes into the cart of
     * AppConfig.cartToken (a new cart when there is none yet), for the checkout that follows.
     * Replies REQUEST_STATUS, TAG, RESPONSE and "message" (the server's message) and "count";
     * AppConfig.cartCount takes the new count, and CART_COUNT_BROADCAST tells the badges.
     */
    private static class BuyNowCall implements Runnable {
        private final Context context;
        private final Message request;

        BuyNowCall(Context context, Message request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void run() {
            Bundle data = request.getData();
            data.setClassLoader(ShoppingCartItem.class.getClassLoader());
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", data.getString("TAG"));
            bundle.putString(context.getString(R.string.message), context.getString(R.string.check_internet));
            try {
                ShoppingCartItem item = data.getParcelable(context.getString(R.string.tag_buy_now_model));
                JSONObject body = new JSONObject().put("cart_token", AppConfig.cartToken)
                        .put("variant_id", item.getVariant_id()).put("quantity", item.getQuantity());
                ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                        + "cart/lines", JSON_TYPE, "POST", null, body.toString(), null);
                if (response != null) {
                    JSONObject json = new JSONObject(response.getResponse());
                    bundle.putString(context.getString(R.string.message), json.optString("message"));
                    bundle.putString("RESPONSE", json.optString("message"));
                    if (response.getResponse_code() == 200) {
                        AppConfig.cartToken = json.getString("cart_token");
                        setCartCount(context, json.getJSONObject("cart").getInt("count"));
                        bundle.putInt("count", AppConfig.cartCount);
                        bundle.putBoolean("REQUEST_STATUS", true);
                    }
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "buy now: " + e.getMessage());
            }
            replyWith(request, bundle);
        }
    }

    // Requests: cart

    /**
     * Request 59 with TAG cart, type local_delivery: POST "cart/<token>/local_delivery" {"id", "date"}
     * for the "local_delivery" integration, whose details are the cart's CartLocalDeliveryModel (the
     * date its picker set, or none). The server keeps the date with the cart. Reply: REQUEST_STATUS,
     * TAG and "local_delivery" = {"integration", "time_slots"} of the date, else "message".
     */
    private static boolean localDelivery(Context context, Message message) {
        Message request = Message.obtain(message);
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Bundle bundle = status(false, request.getData());
            bundle.putString(app.getString(R.string.message), app.getString(R.string.check_internet));
            try {
                IntegrationsModel integration = (IntegrationsModel) request.getData().getSerializable("local_delivery");
                String date = integration.getDetailsObject() instanceof CartLocalDeliveryModel
                        ? ((CartLocalDeliveryModel) integration.getDetailsObject()).getSelected_display_date() : null;
                JSONObject body = new JSONObject().put("id", integration.getId()).put("date", date == null ? "" : date);
                ResponseModel response = ApiClient.getInstance(app).request(ApiUrlHelper.getInstance(app).getBaseUrl(app)
                        + "cart/" + AppConfig.cartToken + "/local_delivery", JSON_TYPE, "POST", null, body.toString(), null);
                if (response != null) {
                    bundle.putString(app.getString(R.string.message), new JSONObject(response.getResponse()).optString("message"));
                    bundle.putBoolean("REQUEST_STATUS", response.getResponse_code() == 200);
                    bundle.putString("local_delivery", response.getResponse());
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "local delivery: " + e.getMessage());
            }
            replyWith(request, bundle);
        }).start();
        return true;
    }

    // Requests: checkout
    // (checkout: addresses)

    // (checkout: address book and review)

    /**
     * The address book and the order review, each POSTed with the logged-in customer's
     * "customer_access_token" (a guest sends an e-mail instead). 22 (TAG add | change_address |
     * delete, address_model, guest_email): "customer/address_book" changes the saved addresses;
     * reply "addresses" = ArrayList of AddressModel (also ApiManager's saved addresses) and
     * address_model = the one saved. 51: "customer/address_book/form", reply "form" = the form's
     * fields (JSON). 43 (TAG login: ApiManager's chosen address; TAG guest_login: address_model,
     * guest_email): "cart/<token>/shipping_address", the address the cart's checkout ships to; reply
     * address_model, "list" = the lines (ArrayList of text) and "total". Failures: REQUEST_STATUS
     * false, "message" (tag_access_denied when the server refuses the token) and validate_list.
     */
    private static class AddressBookCall implements Runnable {
        private final Context context;
        private final Message request;

        AddressBookCall(Context context, Message request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void run() {
            Bundle data = request.getData() == null ? new Bundle() : request.getData();
            data.setClassLoader(AddressModel.class.getClassLoader());
            Bundle bundle = status(false, data);
            bundle.putString(context.getString(R.string.message), context.getString(R.string.check_internet));
            try {
                SDKUtility.getInstance(context);
                String guestEmail = data.getString(context.getString(R.string.guest_email));
                AddressModel address = (AddressModel) data.getParcelable(context.getString(R.string.address_model));
                JSONObject body = new JSONObject().put("TAG", data.getString("TAG"));
                if (TextUtils.isEmpty(guestEmail)) {
                    body.put("customer_access_token", SDKUtility.getAccessToken());
                } else {
                    body.put("guest_email", guestEmail).put("email", guestEmail);
                }
                String path = "customer/address_book/form";
                if (request.what == CHECKOUT_LOGIN) {
                    if (context.getString(R.string.login).equals(data.getString("TAG"))) {
                        address = ApiManager.getInstance(context).getSelectedAddress();
                    }
                    path = "cart/" + AppConfig.cartToken + "/shipping_address";
                } else if (request.what == ADDRESS) {
                    path = "customer/address_book";
                }
                if (address != null) {
                    body.put("address", new JSONObject(new Gson().toJson(address)));
                }
                ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                        + path, JSON_TYPE, "POST", null, body.toString(), null);
                if (response != null) {
                    JSONObject json = new JSONObject(response.getResponse());
                    bundle.putString(context.getString(R.string.message), response.getResponse_code() == 401
                            ? context.getString(R.string.tag_access_denied) : json.optString("message"));
                    bundle.putBoolean("REQUEST_STATUS", response.getResponse_code() == 200);
                    if (json.has("validate_list")) {
                        bundle.putSerializable(context.getString(R.string.validate_list), new Gson().fromJson(
                                json.getJSONArray("validate_list").toString(), new TypeToken<ArrayList<String>>() { }.getType()));
                    }
                    if (response.getResponse_code() == 200 && request.what == ADDRESS_FORM) {
                        bundle.putString("form", json.getJSONArray("fields").toString());
                    } else if (response.getResponse_code() == 200 && request.what == ADDRESS) {
                        ArrayList<AddressModel> addresses = new Gson().fromJson(json.getJSONArray("addresses").toString(),
                                new TypeToken<ArrayList<AddressModel>>() { }.getType());
                        if (TextUtils.isEmpty(guestEmail)) {
                            ApiManager.getInstance(context).getSavedAddresses().clear();
                            ApiManager.getInstance(context).getSavedAddresses().addAll(addresses);
                        }
                        bundle.putSerializable("addresses", addresses);
                        bundle.putParcelable(context.getString(R.string.address_model),
                                new Gson().fromJson(json.getJSONObject("address").toString(), AddressModel.class));
                    } else if (response.getResponse_code() == 200) {
                        JSONObject checkout = json.getJSONObject("checkout");
                        bundle.putParcelable(context.getString(R.string.address_model), address);
                        bundle.putSerializable(context.getString(R.string.list), new Gson().fromJson(
                                checkout.getJSONArray("lines").toString(), new TypeToken<ArrayList<String>>() { }.getType()));
                        bundle.putDouble("total", checkout.getDouble("total"));
                    }
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "address book " + request.what + ": " + e.getMessage());
            }
            replyWith(request, bundle);
        }
    }

    // (checkout: shipping and summary)

    /**
     * Requests 35 (the discount code), 44 (the shipping rate) and 45 (a gift card) of the checkout of
     * AppConfig.cartToken, as ShopifyRequestTask.call carries them out (the bundle's TAG says what).
     * Reply: REQUEST_STATUS, TAG and "checkout" (the server's checkout JSON), else "message".
     */
    private static void checkoutCall(Context context, Message message) {
        Message request = Message.obtain(message);
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Bundle bundle = status(false, request.getData());
            try {
                bundle.putString("checkout", ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask.call(app, request.what, request.getData()).toString());
                bundle.putBoolean("REQUEST_STATUS", true);
            } catch (Exception e) {
                bundle.putString(app.getString(R.string.message), e.getMessage());
            }
            replyWith(request, bundle);
        }).start();
    }

    // (checkout: web sheet)

    // Requests: payment
    // (payment: options)

    /**
     * Request 26: the checkout of AppConfig.cartToken with the server's payment options (GET
     * "checkout/<token>/payment_options"). Reply: "checkout" (its JSON) and "list" = ArrayList of
     * PaymentOptionsModel (the options); a failure has REQUEST_STATUS false and the server's "message".
     */
    private static void paymentOptions(Context context, Message message) {
        Message request = Message.obtain(message);
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Bundle bundle = status(false, request.getData());
            try {
                ResponseModel response = ApiClient.getInstance(app).request(ApiUrlHelper.getInstance(app).getBaseUrl(app)
                        + "checkout/" + AppConfig.cartToken + "/payment_options", "application/json; charset=utf-8", "GET", null, null, null);
                JSONObject json = new JSONObject(response == null ? "{}" : response.getResponse());
                if (response == null || response.getResponse_code() != 200) {
                    bundle.putString(app.getString(R.string.message), json.optString("message", app.getString(R.string.check_internet)));
                } else {
                    bundle.putString("checkout", json.getJSONObject("checkout").toString());
                    ArrayList<PaymentOptionsModel> options = new ArrayList<>();
                    JSONArray list = json.getJSONArray("payment_options");
                    for (int i = 0; i < list.length(); i++) {
                        options.add(new Gson().fromJson(list.getJSONObject(i).toString(), PaymentOptionsModel.class));
                    }
                    bundle.putParcelableArrayList(app.getString(R.string.list), options);
                    bundle.putBoolean("REQUEST_STATUS", true);
                }
            } catch (Exception e) {
                bundle.putString(app.getString(R.string.message), e.getMessage());
            }
            replyWith(request, bundle);
        }).start();
    }

    // (payment: card)
    /**
     * Request 46 (TAG add, tag_model_json = the card's JSON): the card pays the checkout of
     * AppConfig.cartToken through the server's card billing stand-in (CreditCardPaymentRequest); paid,
     * the server has emptied the cart, and so does the cart's count. Reply: REQUEST_STATUS, and the
     * "order" (its JSON: order_id, total) when paid or the server's "message".
     */
    private static void cardPayment(Context context, Message message) {
        Message request = Message.obtain(message);
        Context app = context.getApplicationContext();
        new CreditCardPaymentRequest(CARD_PAYMENT, null, app, request.getData(), null, new ResultCallback() {
            @Override
            public void onSuccess(Object order) {
                setCartCount(app, 0);
                Bundle bundle = status(true, request.getData());
                bundle.putString("order", order.toString());
                replyWith(request, bundle);
            }

            @Override
            public void onFailure(Object error) {
                Bundle bundle = status(false, request.getData());
                bundle.putString(app.getString(R.string.message), String.valueOf(error));
                replyWith(request, bundle);
            }
        }).execute();
    }

    // (payment: deposit and thank you)
    /**
     * Places the cart's order paid by bank deposit on the server (its order number and total) and
     * empties the cart's count; the server empties the cart. Call off the main thread.
     */
    public static JSONObject placeBankDepositOrder(Context context) throws Exception {
        ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                + "cart/" + AppConfig.cartToken + "/bank_deposit", JSON_TYPE, "POST", null, "{}", null);
        JSONObject json = new JSONObject(response.getResponse());
        if (response.getResponse_code() == 200) {
            setCartCount(context, 0);
        }
        return json;
    }

    // (payment: web)
    /**
     * Request 16 from the payment page, by "ID": config (reply "config" = the JSON
     * {"checkout_backpress"}) or call_back (reply "call_back" = ArrayList of the url parts that end
     * the payment), both from the server's GET "payment_web/config"; other IDs fail.
     */
    private static void paymentWeb(Context context, Message message) {
        Message request = Message.obtain(message);
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Bundle bundle = status(false, request.getData());
            String id = request.getData().getString("ID", "");
            bundle.putString("ID", id);
            try {
                ResponseModel response = ApiClient.getInstance(app).request(ApiUrlHelper.getInstance(app).getBaseUrl(app)
                        + "payment_web/config", JSON_TYPE, "GET", null, null, null);
                JSONObject json = new JSONObject(response.getResponse());
                if (id.equals(app.getString(R.string.config))) {
                    json.remove("call_back");
                    bundle.putSerializable(id, json.toString());
                    bundle.putBoolean("REQUEST_STATUS", true);
                } else if (id.equals(app.getString(R.string.call_back))) {
                    ArrayList<String> urls = new ArrayList<>();
                    JSONArray list = json.getJSONArray("call_back");
                    for (int i = 0; i < list.length(); i++) {
                        urls.add(list.getString(i));
                    }
                    bundle.putSerializable(id, urls);
                    bundle.putBoolean("REQUEST_STATUS", true);
                }
            } catch (Exception e) {
                bundle.putString(app.getString(R.string.message), e.getMessage());
            }
            replyWith(request, bundle);
        }).start();
    }

    // Requests: account and orders

    private static void reply(Message request, Bundle bundle) throws Exception {
        if (request.replyTo != null) {
            Message answer = Message.obtain(null, request.what);
            answer.setData(bundle);
            request.replyTo.send(answer);
        }
    }

    /** A reply Bundle: REQUEST_STATUS, and the request's TAG when it has one. */
    private static Bundle status(boolean ok, Bundle request) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", ok);
        if (request != null && request.containsKey("TAG")) {
            bundle.putString("TAG", request.getString("TAG"));
        }
        return bundle;
    }

    /**
     * Requests 49 (the logged-in customer's details: POST "customer") and 48 (the customer's
     * orders: POST "customer/orders"), each with {"customer_access_token"}. Reply:
     * customer_details = the customer's JSON (also stored as the customer), order_history =
     * ArrayList of OrderDetails; a failure has REQUEST_STATUS false and "message": tag_access_denied
     * when the server refuses the token, else the server's message.
     */
    private static class CustomerCall implements Runnable {
        private final Context context;
        private final Message request;

        CustomerCall(Context context, Message request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void run() {
            Bundle bundle = status(false, request.getData());
            try {
                SDKUtility.getInstance(context);
                CustomerModel customer = SDKUtility.getCustomer();
                JSONObject body = new JSONObject().put("customer_access_token", SDKUtility.getAccessToken());
                String path = request.what == CUSTOMER_DETAILS ? "customer" : "customer/orders";
                ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context)
                        .getBaseUrl(context) + path, "application/json; charset=utf-8", "POST", null, body.toString(), null);
                if (response == null) {
                    bundle.putString(context.getString(R.string.message), context.getString(R.string.check_internet));
                } else if (response.getResponse_code() == 401) {
                    bundle.putString(context.getString(R.string.message), context.getString(R.string.tag_access_denied));
                } else {
                    JSONObject json = new JSONObject(response.getResponse());
                    if (json.optInt("error", 0) != 0) {
                        bundle.putString(context.getString(R.string.message), json.optString("message"));
                    } else if (request.what == CUSTOMER_DETAILS) {
                        CustomerModel details = new Gson().fromJson(json.getJSONObject("customer").toString(), CustomerModel.class);
                        details.customerAccessToken = customer.customerAccessToken;
                        SDKUtility.getInstance(context).setCustomer(details);
                        bundle.putString(context.getString(R.string.customer_details), json.getJSONObject("customer").toString());
                        bundle.putBoolean("REQUEST_STATUS", true);
                    } else {
                        ArrayList<OrderDetails> orders = new Gson().fromJson(json.getJSONArray("orders").toString(),
                                new TypeToken<ArrayList<OrderDetails>>() { }.getType());
                        bundle.putSerializable(context.getString(R.string.order_history), orders);
                        bundle.putBoolean("REQUEST_STATUS", true);
                    }
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "customer call " + request.what + ": " + e.getMessage());
            }
            try {
                reply(request, bundle);
            } catch (Exception e) {
                AppLogger.log(TAG, "reply " + request.what + ": " + e.getMessage());
            }
        }
    }

    /**
     * What the store's web integrations are told of the app and the customer: app_id, and the
     * customer's id and e-mail when one is logged in.
     */
    public JSONObject getRequestParams(Context context, AddressModel address) {
        JSONObject params = new JSONObject();
        try {
            init(context);
            params.put("app_id", getAppId());
            Utility utility = Utility.getInstance(context);
            if (utility.IsUserLoggedIn()) {
                params.put("customer_id", utility.getKeyValuePair("ID"));
                params.put("customer_email", utility.getKeyValuePair("EMAIL"));
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getRequestParams: " + e.getMessage());
        }
        return params;
    }

    /** The cart's new count in AppConfig.cartCount; when it changed, CART_COUNT_BROADCAST tells the badges. */
    static void setCartCount(Context context, int count) {
        boolean changed = AppConfig.cartCount != count;
        AppConfig.cartCount = count;
        if (changed) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CART_COUNT_BROADCAST));
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
