/*
 * Retry button for CategoryFragment3. If the layout list is empty while ApiManager reports the
 * app, config and layout all loaded, it asks sharedHelper to refresh. Then, if the fragment is
 * still loading, the network is connected and no layouts exist, it builds a category request and
 * fetches categories with the progress bar shown. The click animation plays on every tap.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.core.ApiManager;

class RetryClickListener7 implements View.OnClickListener {
    final CategoryFragment3 fragment;

    RetryClickListener7(CategoryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("CtgPg-btn_retry_error");
        if (fragment.layoutList.size() == 0 && ApiManager.isAppInitialized && ApiManager.isConfigLoaded && ApiManager.isLayoutLoaded) {
            fragment.sharedHelper.refresh();
        }
        if (fragment.loading && fragment.networkHelper.isConnected() && (fragment.layoutList == null || fragment.layoutList.size() == 0)) {
            // The body carries the category tab tag and send_list true. app_feature_id is added
            // only when the fragment has arguments.
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("TAG", fragment.getString(R.string.category_tab));
                Bundle args = fragment.getArguments();
                if (args != null) {
                    if (args.containsKey("app_feature_id")) {
                        fragment.featureId = args.getString("app_feature_id");
                    } else {
                        // Reset so an id stored by an earlier call is not reused. JSONObject.put
                        // with a null value removes the key, so no app_feature_id is sent.
                        fragment.featureId = null;
                    }
                    requestBody.put("app_feature_id", fragment.featureId);
                }
                requestBody.put("send_list", true);
            } catch (JSONException e) {
                // A JSON error is only printed, and the fetch still goes ahead with whatever keys
                // were already put.
                e.printStackTrace();
            }
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.fetchCategories(requestBody);
        }
        v.startAnimation(fragment.clickAnimation);
    }
}
