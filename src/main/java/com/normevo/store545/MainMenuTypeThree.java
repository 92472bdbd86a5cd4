package com.normevo.store545;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ecommerce.plobalapps.shopify.api.NotificationApi;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.interfaces.UiEventListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ThemeModel;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The drawer main menu (menu types "3" and "9"): the features are the pages of the menu
 * (pagerAdapter), shown one at a time in the content area, the first at start; the drawer lists
 * them by name and a tap shows that page (MenuPageChangeListener), or refreshes the page that is
 * shown. The drawer also holds the login label and logout (request 23); the side-panel categories
 * (CategoryAdapter) replace the feature list when a menu config is applied (ConfigSubscriber).
 */
public class MainMenuTypeThree extends BaseActivity implements ActivityHost, UiEventListener {
    private static final String TAG = "MnPg3-";

    /** True while a MainMenuTypeThree exists. */
    public static boolean isRunning;
    /** While it equals the shop cart config, page changes keep the fragment shown. */
    public static String cartFeatureId = "";
    /** Set when the category screens should rebuild their lists on their next resume. */
    public static boolean refreshCategories;

    View firstView;
    View secondView;
    View menuContainer;
    TextView menuTitleTextView;
    TextView loginTextView;
    TextView logoutTextView;
    RecyclerView menuRecyclerView;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    DrawerToggleListener drawerToggle;
    ProgressDialog progressDialog;
    NetworkHelper internetChecker;

    ThemeModel menuTheme;
    CategoryConfigModel categoryConfig;
    JSONArray features = new JSONArray();
    int currentPosition;
    FragmentStatePagerAdapter pagerAdapter;
    MenuPageChangeListener pageChangeListener;
    CartReceiver cartReceiver;
    MainMenuRefreshReceiver refreshReceiver;
    Fragment currentFragment;
    private String shownFeatureId = "";
    private Messenger replyMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        isRunning = true;
        setContentView(R.layout.activity_main_menu_type_three);
        try {
            internetChecker = NetworkHelper.getInstance(this);
            replyMessenger = new Messenger(new ReplyHandler());
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);

            toolbar = findViewById(R.id.toolbar);
            // The toolbar is the action bar: a page's options (the cart's Place order) show on it.
            setSupportActionBar(toolbar);
            drawerLayout = findViewById(R.id.drawer_layout);
            menuContainer = findViewById(R.id.menu_container);
            menuTitleTextView = findViewById(R.id.menu_title);
            menuRecyclerView = findViewById(R.id.menu_recycler_view);
            loginTextView = findViewById(R.id.login_text);
            logoutTextView = findViewById(R.id.logout_text);

            drawerToggle = new DrawerToggleListener(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            // After syncState, so the toolbar's navigation button goes through the menu button.
            toolbar.setNavigationOnClickListener(new MainMenuButtonListener(this));
            logoutTextView.setOnClickListener(new LogoutClickListener(this));
            loginTextView.setOnClickListener(new LoginClickListener(this));

            features = SessionHelper.getInstance(this).getFeatures();
            pagerAdapter = new FeaturePagerAdapter();
            pageChangeListener = new MenuPageChangeListener(this);
            // A cart changed while another screen is in front reloads the cart page (onStop); a
            // logout reloads the login-bound pages.
            cartReceiver = new CartReceiver(this);
            refreshReceiver = new MainMenuRefreshReceiver(this);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(refreshReceiver, new IntentFilter("logout_broadcast"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(refreshReceiver, new IntentFilter("logout_broadcast"));
            }
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            menuRecyclerView.setAdapter(new MenuAdapter());
            // A menu theme with the drawer set lists the store's categories in the side panel.
            ThemeModel menu = AppConfig.appInfo == null ? null : AppConfig.appInfo.getMenuThemeModel();
            if (menu != null && menu.isDrawer()) {
                new GetConfigHandler(this, "side_menu", new JSONObject()).sendRequest()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new ConfigSubscriber(this, menu.getLayout_type()));
            }
            showFeatureTitle(AppConfig.appInfo != null && !TextUtils.isEmpty(AppConfig.appInfo.getName())
                    ? AppConfig.appInfo.getName() : getString(R.string.app_name), "");
            loadUnreadNotificationCount();
            findViewById(R.id.live_stream_banner).setOnClickListener(new LiveStreamClickListenerTypeThree(this));
            loadLiveStreaming(new JSONObject());
            // A tapped notification (HandleNotificationActivity) names the feature to open.
            String featureJson = getIntent().getStringExtra("feature_json");
            if (!TextUtils.isEmpty(featureJson)) {
                JSONObject feature = new JSONObject(featureJson);
                loadFeature(feature.optString("feature_id"), feature);
            } else if (features.length() > 0) {
                // Otherwise the menu starts on its first page.
                pageChangeListener.onPageSelected(0);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLoginViews();
    }

    /** In front, the pages show their own cart changes. */
    @Override
    protected void onStart() {
        super.onStart();
        if (cartReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        }
    }

    @Override
    protected void onStop() {
        if (cartReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, new IntentFilter(AppDetailsHelper.CART_COUNT_BROADCAST));
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        if (cartReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        }
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /** The menu button opens the drawer, or closes it when open. */
    void onMenuButtonClicked() {
        AnalyticsTracker.log(TAG + "menu-button");
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Opens a feature of the menu in MainMenuContainerActivity ("feature_details" = its JSON).
     * Without a JSON nothing opens: the feature with that feature_id is reloaded if it is the one
     * this screen shows.
     */
    void loadFeature(String featureId, JSONObject feature) {
        try {
            if (feature == null) {
                if (!TextUtils.isEmpty(featureId) && featureId.equals(shownFeatureId)) {
                    reloadFeature(true, featureId);
                }
                return;
            }
            AnalyticsTracker.log(TAG + "loadFeature-" + featureId);
            Intent intent = new Intent(this, MainMenuContainerActivity.class);
            intent.putExtra("feature_details", feature.toString());
            startActivity(intent);
            overridePendingTransition(2130772027, 2130772026);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** Makes the fragment of the feature with this feature_id the current one; shows it if asked. */
    void reloadFeature(boolean show, String featureId) {
        try {
            for (int i = 0; i < features.length(); i++) {
                if (features.getJSONObject(i).optString("feature_id").equals(featureId)) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment != null) {
                        currentFragment = fragment;
                        if (show) {
                            shownFeatureId = featureId;
                            showCurrentFragment();
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The search shown here starts over: its feature is loaded again. */
    void clearSearch() {
        reloadFeature(true, shownFeatureId);
    }

    /** Shows currentFragment in the screen's content area. */
    void showCurrentFragment() {
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_menu_content, currentFragment)
                    .commitAllowingStateLoss();
        }
        // A cart shown here has its edit toggle in the toolbar (ToggleTextClickListener).
        toolbar.removeView(toolbar.findViewById(R.id.cart_edit_mode));
        if (currentFragment instanceof com.normevo.store545.listeners.CartAdapter) {
            TextView editLabel = new TextView(this);
            editLabel.setId(R.id.cart_edit_mode);
            editLabel.setText(R.string.edit);
            editLabel.setPadding(24, 0, 24, 0);
            editLabel.setOnClickListener(new ToggleTextClickListener(this, editLabel, (com.normevo.store545.listeners.CartAdapter) currentFragment));
            toolbar.addView(editLabel, new Toolbar.LayoutParams(GravityCompat.END));
        }
    }

    /** The title of the page shown; a page's feature_id marks it as the one shown. */
    void showFeatureTitle(String featureName, String featureId) {
        setTitle(featureName);
        if (!TextUtils.isEmpty(featureId)) {
            shownFeatureId = featureId;
        }
    }

    /** Shows the menu's page of the feature with this feature_id (the home page after an empty cart). */
    @Override
    public void navigate(String featureId, String action) {
        AnalyticsTracker.log(TAG + action);
        for (int i = 0; i < features.length(); i++) {
            if (featureId.equals(features.optJSONObject(i).optString("feature_id"))) {
                pageChangeListener.onPageSelected(i);
                return;
            }
        }
    }

    /**
     * A page opens another feature of the app (by its app feature id): a page of the menu shows
     * here, another feature in a screen of its own.
     */
    @Override
    public void openFeature(String appFeatureId, String source) {
        try {
            for (int i = 0; i < features.length(); i++) {
                if (appFeatureId.equals(features.optJSONObject(i).optString("app_feature_id"))) {
                    pageChangeListener.onPageSelected(i);
                    return;
                }
            }
            String json = AppDetailsHelper.getInstance().getFeatureJson(appFeatureId);
            if (!TextUtils.isEmpty(json)) {
                JSONObject feature = new JSONObject(json);
                loadFeature(feature.optString("feature_id"), feature);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    public void onBundleEvent(String event, Bundle data) {
        AnalyticsTracker.log(TAG + event);
    }

    @Override
    public void onLogoutResponse() {
        updateLoginViews();
    }

    @Override
    public void onCategoryTitle(String title, String parentTitle) {
        setTitle(TextUtils.isEmpty(title) ? parentTitle : title);
    }

    /**
     * Events of the sheets shown over a page (the profile's address book), as in
     * MainMenuContainerActivity: a billing address chosen for the card sheet goes to the payment
     * options page that opened it.
     */
    @Override
    public void onEvent(String event, Object data) {
        AnalyticsTracker.log(TAG + event);
    }

    @Override
    public void onAddressAction(String event, AddressModel address) {
        onEvent(event, address);
        MainMenuContainerActivity.deliverBillingAddress(getSupportFragmentManager(), event, address);
    }

    @Override
    public void onProfileEvent(String event, Object data) {
        onEvent(event, data);
    }

    /** A menu link opens the configured feature whose app_feature_id is the link's id. */
    void openLink(Context context, String linkType, String id) {
        try {
            AnalyticsTracker.log(TAG + "openLink-" + linkType + "-" + id);
            String feature = SessionHelper.getInstance(context).getFeatureDetails(id);
            if (!TextUtils.isEmpty(feature)) {
                JSONObject featureJson = new JSONObject(feature);
                loadFeature(featureJson.optString("feature_id"), featureJson);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The side panel shows these subcategories in place of the current list. */
    void showSubCategories(ArrayList<LayoutModel> subCategories, ThemeModel theme, CategoryConfigModel config, int level, boolean fromCategory) {
        menuRecyclerView.setAdapter(new CategoryAdapter(this, subCategories, fromCategory ? "sub" : "list", level + 1,
                theme, config, new CategoryModel(), "0", "2"));
    }

    /**
     * How many pull notifications came since the last visit of the list (AppConfig
     * unreadNotificationCount); pull_notifications_update_broadcast tells the screens.
     */
    @SuppressLint("CheckResult")
    private void loadUnreadNotificationCount() {
        new NotificationApi(this, "").fetchNotificationCount()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    AppConfig.unreadNotificationCount = (Integer) count.object1;
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pull_notifications_update_broadcast"));
                }, e -> AnalyticsTracker.log(TAG + "notification count-" + e.getMessage()));
    }

    /** Sends a request to the service; its reply comes back to this screen. */
    void requestAction(int requestCode, Bundle bundle) {
        sendMessage(requestCode, bundle, replyMessenger);
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** With logout, OK sends the logout request and Cancel closes; otherwise OK closes. */
    static void showAlertDialog(MainMenuTypeThree activity, String message, boolean logout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (logout) {
            builder.setPositiveButton(activity.getString(R.string.Ok), new WaitDialogClickListener(activity));
            builder.setNegativeButton(activity.getString(R.string.cancel_btn), new DialogDismissListenerTypeThree(activity));
        } else {
            builder.setPositiveButton(activity.getString(R.string.Ok), new DialogDismissListenerTypeThree(activity));
        }
        builder.show();
    }

    /** "Login" while no customer is logged in; otherwise the customer's e-mail and logout. */
    private void updateLoginViews() {
        if (loginTextView == null) {
            return;
        }
        if (Utility.getInstance(this).IsUserLoggedIn()) {
            loginTextView.setText(Utility.getInstance(this).getKeyValuePair("EMAIL"));
            logoutTextView.setVisibility(View.VISIBLE);
        } else {
            loginTextView.setText(getString(R.string.login));
            logoutTextView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (message.what == AppDetailsHelper.LOGOUT) {
                updateLoginViews();
            }
        }
    }

    /** The feature list of the drawer: one row per feature, its feature_name. */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.FeatureHolder> {
        @Override
        public FeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeatureHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_menu_three_feature_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FeatureHolder holder, int position) {
            holder.nameTextView.setText(features.optJSONObject(position) == null ? ""
                    : features.optJSONObject(position).optString("feature_name"));
        }

        @Override
        public int getItemCount() {
            return features == null ? 0 : features.length();
        }

        class FeatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView nameTextView;

            FeatureHolder(View itemView) {
                super(itemView);
                nameTextView = itemView.findViewById(R.id.feature_name);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                JSONObject feature = features.optJSONObject(position);
                if (feature == null) {
                    return;
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                // The page shown is refreshed in place; another page replaces it.
                if (feature.optString("feature_id").equals(shownFeatureId)) {
                    reloadFeature(true, shownFeatureId);
                } else {
                    pageChangeListener.onPageSelected(position);
                }
            }
        }
    }

    /** The menu's pages: one per feature, its fragment with the feature as its arguments. */
    class FeaturePagerAdapter extends FragmentStatePagerAdapter {
        FeaturePagerAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            JSONObject feature = features.optJSONObject(position);
            Fragment fragment = feature == null ? null : AppDetailsHelper.getInstance().createFragment(MainMenuTypeThree.this, feature);
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("app_details", AppDetailsHelper.getInstance().getAppDetails(MainMenuTypeThree.this).toString());
                bundle.putString("feature_details", feature.toString());
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return features == null ? 0 : features.length();
        }
    }

    /**
     * The side-panel categories of one level. Rows with subcategories expand inline, or (source
     * "2") replace the list; the others open the category (CategoryClickListener).
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        final MainMenuTypeThree mainMenu = MainMenuTypeThree.this;
        final Context context;
        final ArrayList<LayoutModel> categories;
        final String listType;
        final int level;
        final ThemeModel theme;
        final CategoryConfigModel categoryConfig;
        final CategoryModel parentCategory;
        final String source;
        String positionPath;
        final boolean[] clickLock = new boolean[1];
        final AnalyticsManager analytics;

        CategoryAdapter(Context context, ArrayList<LayoutModel> categories, String listType, int level, ThemeModel theme,
                        CategoryConfigModel categoryConfig, CategoryModel parentCategory, String positionPath, String source) {
            this.context = context;
            this.categories = categories == null ? new ArrayList<LayoutModel>() : categories;
            this.listType = listType;
            this.level = level;
            this.theme = theme;
            this.categoryConfig = categoryConfig;
            this.parentCategory = parentCategory;
            this.positionPath = positionPath;
            this.source = source;
            this.analytics = AnalyticsManager.getInstance(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_menu_three_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                CategoryModel category = categories.get(position).getCategoryModel();
                holder.titleTextView.setText(category == null ? categories.get(position).getName() : category.getCategory_name());
                if (theme != null && theme.getText_color() != null) {
                    holder.titleTextView.setTextColor(Color.parseColor(theme.getText_color()));
                }
                boolean hasSubCategories = category != null && category.getSubCategorieLayoutModels() != null
                        && category.getSubCategorieLayoutModels().size() > 0;
                holder.arrowView.setVisibility(hasSubCategories ? View.VISIBLE : View.GONE);
                holder.arrowView.setRotation(90.0f);
                holder.subCategoryRecyclerView.setVisibility(View.GONE);
                ThemeModel itemTheme = categoryConfig != null && categoryConfig.getTheme_model() != null
                        ? categoryConfig.getTheme_model() : theme;
                holder.itemLayout.setOnClickListener(new CategoryClickListener(this, new LinkedHashMap(), category, position,
                        theme, holder, itemTheme));
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /** Opens the products of the category (ProductActivity, by name: it is another screen's). */
        void openCategory(Context context, CategoryModel category, CategoryConfigModel config) {
            if (!internetChecker.isConnected()) {
                showMessage(getString(R.string.check_internet));
                return;
            }
            Intent intent = new Intent().setClassName(context, "com.normevo.store545.activities.ProductActivity");
            intent.putExtra("ID", category.getCategory_id());
            intent.putExtra(getString(R.string.title), category.getCategory_name());
            intent.putExtra(getString(R.string.categorymodel), category);
            context.startActivity(intent);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View itemLayout;
            final TextView titleTextView;
            final ImageView arrowView;
            final RecyclerView subCategoryRecyclerView;

            ViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.category_item_layout);
                titleTextView = itemView.findViewById(R.id.category_title);
                arrowView = itemView.findViewById(R.id.category_arrow);
                subCategoryRecyclerView = itemView.findViewById(R.id.sub_category_list);
            }
        }
    }
}
