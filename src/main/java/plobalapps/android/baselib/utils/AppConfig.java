package plobalapps.android.baselib.utils;

import android.graphics.Typeface;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Stack;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import plobalapps.android.baselib.model.AppInfo;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.CustomerImageModel;

/**
 * App-wide state shared by the screens, held in static fields and never instantiated. Each value
 * has one name here; whoever loads it (init, config, responses) assigns the field.
 */
public final class AppConfig {

    /** Preference keys of the live-streaming last-modified date. */
    public static final String KEY_LAST_MODIFIED = "last_modified";
    public static final String LIVESTREAMING_LAST_MODIFIED_KEY = "livestreaming_last_modified";

    /** The app and shop info from init/config (app id, name, menu type, preview flags, ...). */
    public static AppInfo appInfo;

    /** The configured app features, in menu order. */
    public static ArrayList<Feature> features = new ArrayList<>();

    /** Fragments shown by the feature container, top last. */
    public static Stack<Fragment> fragmentStack = new Stack<>();

    public static ArrayList<CategoryModel> categoryBackStack = new ArrayList<>();

    /** Customer gallery images loaded so far, and the paging over them. */
    public static ArrayList<CustomerImageModel> customerImages = new ArrayList<>();
    public static int currentPage = 1;
    public static int totalPages;

    /** Gift card codes applied to the current cart. */
    public static ArrayList<String> appliedGiftCards = new ArrayList<>();

    public static String accessToken;
    public static String campaignId;
    public static String cartToken;
    public static String couponCode;

    /** Cart count shown as the badge of feature "31". */
    public static int cartCount;
    public static int unreadNotificationCount;
    public static boolean cartBadgeEnabled;
    public static boolean menuDataChanged;
    public static boolean shouldRefreshMenu;

    /** Typeface of error and hint texts (ErrorTextSpan). */
    public static Typeface appTypeface;

    /** The checkout after the last coupon or discount was applied. */
    public static Checkout checkout;
    public static String minimumOrder;

    public static ProductListingConfig productListingConfig;

    private AppConfig() {
    }

    public static class Flags {
        public static boolean multiLanguage;
        /** Set while a LimeSpot/integrations call runs; cleared when it ends. */
        public static boolean limespotApiCalling;
    }

    /** One configured feature; id is its app feature id (e.g. "loginscreen"). */
    public static class Feature {
        private String id;

        public Feature(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** The product list's display options from the config. */
    public static class ProductListingConfig {
        public JSONObject gridConfigJsonObject;
        public JSONObject percentageConfigJsonObject;
        public JSONObject originalPriceConfigJsonObject;
        public JSONObject priceConfigJsonObject;
    }
}
