/*
 * Builds on CheckoutFragment2's screen with a more-updates bar and a cart badge. The badge
 * receiver listens for CART_COUNT_BROADCAST from onCreateView to onDestroyView. showPages always
 * saves the newest pages and policies to preferences but draws the copy saved before. A pending
 * newer copy is held in ApiManager.pageResponseUpdate or policiesResponseUpdate, and it shows the
 * bar.
 */
package com.normevo.store545.listeners;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The More page (feature "7"). Its info pages and policies are kept in the preferences
 * (PAGE_RESPONSE, POLICIES_RESPONSE); newer ones from the server wait behind the more-updates bar.
 * The cart tile ("31") carries the cart badge, which follows CART_COUNT_BROADCAST.
 */
public class MainFragment extends CheckoutFragment2 {
    View moreUpdatesView;
    /**
     * Gives the same red background and white text whatever the featureId.
     */
    final ThemeColors themeColors = new ThemeColors();
    private CartBadgeReceiver cartBadgeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        moreUpdatesView = view.findViewById(R.id.more_updates);
        moreUpdatesView.setOnClickListener(new MorePolicyRefreshClickListener(this));
        // A static flag, set each time this view is made.
        AppConfig.cartBadgeEnabled = true;
        cartBadgeReceiver = new CartBadgeReceiver(this);
        // Registered here and unregistered in onDestroyView, so the badge is updated only while
        // the view exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(cartBadgeReceiver,
                new IntentFilter(AppDetailsHelper.CART_COUNT_BROADCAST));
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(cartBadgeReceiver);
        super.onDestroyView();
    }

    @Override
    void applyConfig(JSONObject config) throws Exception {
        super.applyConfig(config);
        // Called with a null Intent to draw the badge once the config is applied, so the receiver
        // must accept a missing Intent.
        cartBadgeReceiver.onReceive(activity, null);
    }

    /** Shown at once the first time; later, changed pages or policies wait for the bar. */
    @Override
    void showPages(JSONArray pages, JSONArray policies) throws Exception {
        // A null array is stored and compared as "[]".
        String pageText = pages == null ? "[]" : pages.toString();
        String policyText = policies == null ? "[]" : policies.toString();
        String keptPages = getPreference("PAGE_RESPONSE", "");
        String keptPolicies = getPreference("POLICIES_RESPONSE", "");
        // commit writes synchronously, so the new text is saved before the comparison below.
        prefs.edit().putString("PAGE_RESPONSE", pageText).putString("POLICIES_RESPONSE", policyText).commit();
        // With no saved copy (""), or a saved copy equal to the new one, nothing is pending and
        // this is null. If the saved copy differs, the new text is held for the bar.
        ApiManager.pageResponseUpdate = keptPages.isEmpty() || keptPages.equals(pageText) ? null : pageText;
        ApiManager.policiesResponseUpdate = keptPolicies.isEmpty() || keptPolicies.equals(policyText) ? null : policyText;
        // Draws the saved copy, or the new text when nothing was saved yet.
        handlePolicyResponse(new JSONArray(keptPages.isEmpty() ? pageText : keptPages), getString(R.string.caller_info));
        handlePolicyResponse(new JSONArray(keptPolicies.isEmpty() ? policyText : keptPolicies), getString(R.string.caller_more));
        boolean updates = ApiManager.pageResponseUpdate != null || ApiManager.policiesResponseUpdate != null;
        moreUpdatesView.setVisibility(updates ? View.VISIBLE : View.GONE);
    }

    void handlePolicyResponse(JSONArray response, String caller) throws Exception {
        // caller_info rows go to pagesLayout, and any other caller's rows go to policiesLayout.
        addPageRows(getString(R.string.caller_info).equals(caller) ? pagesLayout : policiesLayout, response, caller);
    }

    String getPreference(String key, String defaultValue) {
        return getStringPref(key, defaultValue);
    }

    void openFragment(int requestCode, Bundle data) {
        requestData(requestCode, data);
    }

    /** The badge colours of a tile, by its feature_id; the menu's theme colours. */
    static class ThemeColors {
        int getBackgroundColor(String featureId) {
            return Color.parseColor("#D32F2F");
        }

        int getTextColor(String featureId) {
            return Color.WHITE;
        }
    }
}
