/*
 * Handles the retry button on the category screen. It logs the tap, refreshes ApiManager when no
 * layouts are loaded and its app, config and layout flags are all set, and, if the screen should
 * load, the device is online and there are still no layouts, shows the progress bar and requests
 * the category config again. The click animation plays in every case.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.core.ApiManager;

class CategoryRetryListener implements View.OnClickListener {
    final CategoryFragment owner;

    CategoryRetryListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("CtgPg-btn_retry_error");
        if (owner.layoutModels.size() == 0 && ApiManager.isAppInitialized && ApiManager.isConfigLoaded && ApiManager.isLayoutLoaded) {
            owner.apiManager.refresh();
        }
        if (owner.shouldLoad && owner.networkHelper.isConnected() && (owner.layoutModels == null || owner.layoutModels.size() == 0)) {
            JSONObject jSONObject = new JSONObject();

            try {
                // The request carries the category tab tag, the feature id from the arguments and
                // send_list set to true.
                jSONObject.put("TAG", owner.getString(R.string.category_tab));
                Bundle arguments = owner.getArguments();
                if (arguments != null) {
                    // The feature id is re-read from the arguments and stored on the fragment,
                    // becoming null when the key is absent.
                    owner.featureId = arguments.containsKey("app_feature_id") ? arguments.getString("app_feature_id") : null;
                    jSONObject.put("app_feature_id", owner.featureId);
                }
                jSONObject.put("send_list", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            owner.progressBar.setVisibility(View.VISIBLE);
            owner.requestCategoryConfig(jSONObject);
        }
        view.startAnimation(owner.clickAnimation);
    }
}
