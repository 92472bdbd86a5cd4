/*
 * Opens the edit-profile screen. It builds a JSON object with the edit-profile name and container
 * id, passes it as a string extra to MainActivityContainer, and sets a custom transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONObject;

class EditProfileClickListener implements View.OnClickListener {
    final ProfileFragment2 host;

    EditProfileClickListener(ProfileFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // JSONObject.put can throw JSONException. Any failure in this block leaves the user on the
        // profile page with no message.
        try {
            JSONObject featureDetails = new JSONObject();
            featureDetails.put("feature_name", host.getString(R.string.edit_profile));
            featureDetails.put("container_id", "edit_profile_info");
            Intent profileIntent = new Intent(host.activity, MainActivityContainer.class);
            profileIntent.putExtra("feature_details", featureDetails.toString());
            host.startActivity(profileIntent);
            host.activity.overridePendingTransition(2130772027, 2130772026);
        } catch (Exception e) {
        }
    }
}
