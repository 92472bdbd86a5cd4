/*
 * Applies pending page and policy updates when the More screen's update banner is tapped. For each
 * non-null static update marker in ApiManager, it reads the matching cached JSON array from
 * preferences. It passes that array to handlePolicyResponse with a caller tag and clears the
 * marker, then hides the banner.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONArray;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;

class MorePolicyRefreshClickListener implements View.OnClickListener{
    final MainFragment owner;

    MorePolicyRefreshClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("MorPg-new_updates_available_click-setOnClickListener");
                if (ApiManager.pageResponseUpdate != null) {
                    // An empty cached string makes new JSONArray throw, which skips the remaining
                    // steps, leaves the markers and banner as they were and reports through
                    // ErrorReportTask.
                    String policyResponse = owner.getPreference("PAGE_RESPONSE", "");
                    owner.handlePolicyResponse(new JSONArray(policyResponse), owner.getResources().getString(R.string.caller_info));
                    ApiManager.pageResponseUpdate = null;
                }

            if (ApiManager.policiesResponseUpdate != null) {
                String policyResponse = owner.getPreference("POLICIES_RESPONSE", "");
                owner.handlePolicyResponse(new JSONArray(policyResponse), owner.getResources().getString(R.string.caller_more));
                ApiManager.policiesResponseUpdate = null;
            }
            owner.moreUpdatesView.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(owner.getActivity(), e, AppConfig.appInfo.getApp_id(), "", MorePolicyRefreshClickListener.class.getSimpleName()).execute();
        }
    }
}
