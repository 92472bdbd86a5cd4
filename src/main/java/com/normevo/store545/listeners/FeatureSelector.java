package com.normevo.store545.listeners;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.core.SessionHelper;

/**
 * Opens one of the app's own features from a page that is shown in a container: the feature with
 * the given feature_id, when the app has one, in MainActivityContainer.
 */
class FeatureSelector {
    private final Context context;

    private FeatureSelector(Context context) {
        this.context = context;
    }

    static FeatureSelector getInstance(Context context) {
        return new FeatureSelector(context);
    }

    /** True when the app has the feature and it was opened; false leaves it to the caller. */
    boolean loadFeature(Fragment fragment, String featureId, String containerId) {
        JSONArray features = SessionHelper.getInstance(context).getFeatures();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            if (feature != null && featureId.equals(feature.optString("feature_id"))) {
                Intent intent = new Intent(context, MainActivityContainer.class);
                intent.putExtra("feature_details", feature.toString());
                fragment.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
