package com.normevo.store545;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.interfaces.UiEventListener;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Main menu of menu type "7": a drawer list of the app's features (the saved init data), each
 * shown by its feature_name. The first feature shows in the content area at start; a tap shows the
 * tapped feature there (a feature without a page of its own opens in MainMenuContainerActivity);
 * the login feature opens the login screen instead.
 */
public class MainMenuTypeSeven extends BaseActivity implements ActivityHost, UiEventListener {
    private static final String TAG = "MenuSeven-";

    /** The base's preferences, for this package's listeners (the base field is protected). */
    SharedPreferences preferences;
    NetworkHelper internetChecker;
    Utility userSession;
    String appId = "";
    String appToken = "";

    /** The features shown in the menu, in menu order. */
    JSONArray features = new JSONArray();
    MenuAdapter menuAdapter;
    /** app_feature_id of the feature shown in the content area. */
    String currentFeatureId = "";
    boolean selectionPending;

    /** The menu's drawer; the drawer toggle refreshes the shown cart page when it closes. */
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    MainMenuDrawerToggle drawerToggle;
    Fragment currentFragment;
    DrawerState drawerHelper = new DrawerState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_main_menu_type_seven);
        preferences = super.preferences;
        internetChecker = NetworkHelper.getInstance(this);
        userSession = Utility.getInstance(this);
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new MainMenuDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            if (AppConfig.appInfo != null && !TextUtils.isEmpty(AppConfig.appInfo.getName())) {
                getSupportActionBar().setTitle(AppConfig.appInfo.getName());
            }
            appId = AppDetailsHelper.getInstance().getAppId();
            appToken = AppDetailsHelper.getInstance().getAppToken();
            features = SessionHelper.getInstance(this).getFeatures();
            RecyclerView list = findViewById(R.id.menu_seven_list);
            list.setLayoutManager(new LinearLayoutManager(this));
            menuAdapter = new MenuAdapter(this, new MenuItemClickListener(this));
            list.setAdapter(menuAdapter);
            findViewById(R.id.live_stream_banner).setOnClickListener(new LiveStreamClickListener(this));
            loadLiveStreaming(new JSONObject());
            // The menu starts on its first feature, unless a notification names another.
            if (TextUtils.isEmpty(getIntent().getStringExtra("feature_json")) && features.length() > 0) {
                menuAdapter.clickListener.onItemClick(list, 0);
            }
            openFeatureOfIntent(getIntent());
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openFeatureOfIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201: back from login, which may change what the menu shows.
        if (requestCode == 201) {
            refreshMenu();
        }
    }

    /** A notification's feature ("feature_json", see HandleNotificationActivity) opens at once. */
    private void openFeatureOfIntent(Intent intent) {
        try {
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("feature_json"))) {
                openFeature(new JSONObject(intent.getStringExtra("feature_json")));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    /**
     * Shows the feature in the content area; one without a page of its own opens in
     * MainMenuContainerActivity, with the feature JSON as "feature_details".
     */
    void openFeature(JSONObject feature) {
        try {
            AnalyticsTracker.log(TAG + "openFeature " + feature.optString("app_feature_id"));
            drawerLayout.closeDrawer(GravityCompat.START);
            Fragment fragment = AppDetailsHelper.getInstance().createFragment(this, feature);
            if (fragment == null) {
                Intent intent = new Intent(this, MainMenuContainerActivity.class);
                intent.putExtra("feature_details", feature.toString());
                startActivity(intent);
                return;
            }
            currentFeatureId = feature.optString("app_feature_id");
            Bundle bundle = new Bundle();
            bundle.putString("app_details", AppDetailsHelper.getInstance().getAppDetails(this).toString());
            bundle.putString("feature_details", feature.toString());
            fragment.setArguments(bundle);
            currentFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.main_menu_content, fragment).commitAllowingStateLoss();
            toolbar.setTitle(feature.optString("feature_name"));
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    /** The feature shown was tapped again: reload shows it anew, otherwise the menu is redrawn. */
    void refreshCurrentFeature(boolean reload) {
        try {
            if (reload && !TextUtils.isEmpty(currentFeatureId)) {
                String json = AppDetailsHelper.getInstance().getFeatureJson(currentFeatureId);
                if (!TextUtils.isEmpty(json)) {
                    openFeature(new JSONObject(json));
                }
            }
            updateMenu();
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    /** The login screen (account area); its result comes back with request code 201. */
    void openLogin() {
        try {
            Intent intent = new Intent();
            // By name: LoginActivity is written with the account screens.
            intent.setClassName(this, "com.normevo.store545.activities.LoginActivity");
            intent.putExtra("is_guest_login", false);
            startActivityForResult(intent, 201);
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    /** Reloads the features from the saved init data and redraws the list. */
    void refreshMenu() {
        features = SessionHelper.getInstance(this).getFeatures();
        updateMenu();
    }

    /** Redraws the list. */
    void updateMenu() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The toolbar's account button opens the shop profile feature (MenuShopProfileClickListener). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.menu_shop_profile).setOnClickListener(new MenuShopProfileClickListener(this));
    }

    /** A page opens another feature of the app by its app feature id. */
    @Override
    public void openFeature(String appFeatureId, String source) {
        try {
            String json = AppDetailsHelper.getInstance().getFeatureJson(appFeatureId);
            if (!TextUtils.isEmpty(json)) {
                openFeature(new JSONObject(json));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    /** Shows the feature with this feature_id (the home page after an empty cart). */
    @Override
    public void navigate(String featureId, String action) {
        AnalyticsTracker.log(TAG + action);
        for (int i = 0; i < features.length(); i++) {
            if (featureId.equals(features.optJSONObject(i).optString("feature_id"))) {
                menuAdapter.clickListener.onItemClick(null, i);
                return;
            }
        }
    }

    @Override
    public void onBundleEvent(String event, Bundle data) {
        AnalyticsTracker.log(TAG + event);
    }

    @Override
    public void onLogoutResponse() {
        refreshMenu();
    }

    @Override
    public void onCategoryTitle(String title, String parentTitle) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? parentTitle : title);
    }

    /** Events of the sheets shown over a page (the profile's address book, which saves at the store). */
    @Override
    public void onEvent(String event, Object data) {
        AnalyticsTracker.log(TAG + event);
    }

    @Override
    public void onAddressAction(String event, AddressModel address) {
        onEvent(event, address);
    }

    @Override
    public void onProfileEvent(String event, Object data) {
        onEvent(event, data);
    }

    /** Open flag of the menu drawer, cleared by the drawer toggle when it redraws the list. */
    static class DrawerState {
        private boolean open;

        boolean isOpen() {
            return open;
        }

        void setOpen(boolean open) {
            this.open = open;
        }
    }

    /** The menu rows: the feature_name of each feature; the selected row is shaded. */
    static class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.RowHolder> {
        private final MainMenuTypeSeven menu;
        private final ItemClickListener clickListener;
        private int selectedPosition = -1;

        MenuAdapter(MainMenuTypeSeven menu, ItemClickListener clickListener) {
            this.menu = menu;
            this.clickListener = clickListener;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_seven_item, parent, false);
            return new RowHolder(view);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            JSONObject feature = menu.features.optJSONObject(position);
            holder.nameView.setText(feature == null ? "" : feature.optString("feature_name"));
            holder.itemView.setBackgroundColor(position == selectedPosition ? 0xFFEEEEEE : 0x00000000);
            holder.itemView.setOnClickListener(view -> clickListener.onItemClick(view, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return menu.features == null ? 0 : menu.features.length();
        }

        static class RowHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            RowHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.menu_seven_feature_name);
            }
        }
    }
}
