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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Main menu of menu type "7": a list of the app's features (the saved init data), each shown by
 * its feature_name. A tap opens the feature in MainMenuContainerActivity; the login feature opens
 * the login screen instead.
 */
public class MainMenuTypeSeven extends BaseActivity {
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
    /** app_feature_id of the feature opened last from this menu; "" while the menu is in front. */
    String currentFeatureId = "";
    boolean selectionPending;

    /** Drawer members of the menu's drawer toggle; this screen has no drawer and hosts no fragment. */
    DrawerLayout drawerLayout;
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
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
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
    protected void onResume() {
        super.onResume();
        // Back on the menu: no feature is in front any more, so a tap on any row opens it again.
        currentFeatureId = "";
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

    /** Opens the feature in MainMenuContainerActivity, with the feature JSON as "feature_details". */
    void openFeature(JSONObject feature) {
        try {
            AnalyticsTracker.log(TAG + "openFeature " + feature.optString("app_feature_id"));
            currentFeatureId = feature.optString("app_feature_id");
            Intent intent = new Intent(this, MainMenuContainerActivity.class);
            intent.putExtra("feature_details", feature.toString());
            startActivity(intent);
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, appToken, TAG).execute();
        }
    }

    /** The feature in front was tapped again: reload opens it anew, otherwise its row is redrawn. */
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
