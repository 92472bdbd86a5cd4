package com.normevo.store545.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.listeners.CartAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;

/**
 * Shows one feature on its own screen: the extra "feature_details" (JSON: feature_name,
 * container_id, elements_json, ...) names it and "payment_amount" carries the amount to pay. The
 * fragment is the one AppDetailsHelper.createFragment makes for the feature; it gets the intent's
 * extras and "app_details" as arguments. The toolbar shows the feature name; its back arrow and
 * Back close the screen.
 */
public class MainActivityContainer extends BaseActivity {
    private static final String TAG = "MainActivityContainer";

    final ConfigHelper configHelper = new ConfigHelper(this);
    float paymentAmount;
    Fragment currentFragment;
    TextView toggleLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        try {
            paymentAmount = getIntent().getFloatExtra("payment_amount", 0f);
            JSONObject feature = new JSONObject(getIntent().getStringExtra("feature_details"));
            getSupportActionBar().setTitle(feature.optString("feature_name"));
            // After a re-creation the fragment manager has restored the fragment already.
            if (savedInstanceState != null) {
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            } else {
                currentFragment = AppDetailsHelper.getInstance().createFragment(this, feature);
                if (currentFragment != null) {
                    Bundle args = new Bundle(getIntent().getExtras());
                    // A payment's "TAG" bundle (TYPE, extra_details) is read from the arguments themselves.
                    if (getIntent().getExtras().get("TAG") instanceof Bundle) {
                        args.putAll(getIntent().getBundleExtra("TAG"));
                    }
                    args.putString("app_details", AppDetailsHelper.getInstance().getAppDetails(this).toString());
                    currentFragment.setArguments(args);
                    // A sheet (the web checkout's) shows over this screen, whose result it sets.
                    if (currentFragment instanceof androidx.fragment.app.DialogFragment) {
                        ((androidx.fragment.app.DialogFragment) currentFragment).show(getSupportFragmentManager(), "checkout");
                    } else {
                        getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();
                    }
                }
            }
            // The cart's "Select all" in the toolbar (ToggleClickListener).
            if (currentFragment instanceof CartAdapter) {
                toggleLabel = new TextView(this);
                toggleLabel.setId(R.id.cart_select_all);
                toggleLabel.setText(R.string.select_all_products);
                toggleLabel.setPadding(24, 0, 24, 0);
                toggleLabel.setOnClickListener(new ToggleClickListener(this));
                toolbar.addView(toggleLabel, new Toolbar.LayoutParams(Gravity.END));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    /** Looks up the app's features as the last init saved them. */
    static class ConfigHelper {
        private final Context context;

        ConfigHelper(Context context) {
            this.context = context;
        }

        /** The name of the feature with this feature_id, or "" when the app has none. */
        String getFeatureId(String featureId) {
            JSONArray features = SessionHelper.getInstance(context).getFeatures();
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.optJSONObject(i);
                if (feature != null && featureId.equalsIgnoreCase(feature.optString("feature_id"))) {
                    return feature.optString("feature_name");
                }
            }
            return "";
        }
    }
}
