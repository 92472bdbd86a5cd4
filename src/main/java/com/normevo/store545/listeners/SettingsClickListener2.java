/*
 * Opens the settings screen by starting MainActivityContainer with a feature JSON. The JSON holds
 * the settings name, container id CONTAINER_SETTINGS, the app details and an empty elements
 * object.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.R;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONObject;

class SettingsClickListener2 implements View.OnClickListener {
    final ProfileFragment2 fragment;

    SettingsClickListener2(ProfileFragment2 profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(View view) {
        // Any exception, from building the JSON or from starting the activity, is swallowed, so a
        // failed tap opens nothing and shows nothing.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", this.fragment.getString(R.string.settings));
            jSONObject.put("container_id", "CONTAINER_SETTINGS");
            jSONObject.put("app_details", this.fragment.appDataHelper.getAppDetails(this.fragment.activity));
            // elements_json is present but empty, which keeps the same shape as the banner's
            // webview feature.
            jSONObject.put("elements_json", new JSONObject());
            Intent intent = new Intent(this.fragment.activity, MainActivityContainer.class);
            intent.putExtra("feature_details", jSONObject.toString());
            this.fragment.startActivity(intent);
            this.fragment.activity.overridePendingTransition(2130772027, 2130772026);
        } catch (Exception unused) {
        }
    }
}
