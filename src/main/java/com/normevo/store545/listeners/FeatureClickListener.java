/*
 * Opens an app feature when its view is tapped. It reads the session's feature list and the
 * "hide_in_mainmenu_v2" JSON stored in the activity's shared preferences. If the feature id
 * appears in that JSON's "app_feature_ids", the feature details get a container_id derived from
 * containerType and a MainActivityContainer activity is started with them; otherwise the fragment
 * opens the page itself. Both paths record a tracking event, and nothing happens when the session
 * has no features.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONArray;
import org.json.JSONObject;

class FeatureClickListener implements View.OnClickListener {

    /**
     * This object is changed in place: the container_id put below stays in it for later taps on
     * this listener.
     */
    final JSONObject featureDetails;
    final String containerType;
    final String featureId;
    final String trackingLabel;
    final BaseFragment fragment;

    FeatureClickListener(BaseFragment fragment, String featureId, String containerType, JSONObject featureDetails, String trackingLabel) {
        this.fragment = fragment;
        this.featureId = featureId;
        this.containerType = containerType;
        this.featureDetails = featureDetails;
        this.trackingLabel = trackingLabel;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONArray app_features = this.fragment.sessionHelper.getFeatures();
            boolean isHidden = false;
            // The preferences file is named after the package and opened in private mode (0). The
            // empty default means no feature counts as hidden.
            String hiddenConfig = this.fragment.activity.getSharedPreferences(this.fragment.activity.getPackageName(), 0).getString("hide_in_mainmenu_v2", "");
            // With an empty feature list the whole handler is skipped, so the tap neither opens a
            // page nor tracks anything.
            if (app_features.length() > 0) {
                // features hidden from the main menu are opened in their own container
                if (!TextUtils.isEmpty(hiddenConfig)) {
                    JSONObject hiddenJson = new JSONObject(hiddenConfig);
                    if (hiddenJson.has("app_feature_ids")) {
                        JSONArray hiddenIds = hiddenJson.getJSONArray("app_feature_ids");
                        // Linear, case-insensitive search that stops at the first matching id.
                        int i = 0;
                        while (true) {
                            if (i >= hiddenIds.length()) {
                                break;
                            } else if (this.featureId.equalsIgnoreCase(hiddenIds.getString(i))) {
                                isHidden = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                }
                // A feature that is not hidden opens inside the current screen through
                // openFeaturePage.
                if (!isHidden) {
                    this.fragment.openFeaturePage(this.featureDetails, this.containerType, this.featureId);
                    this.fragment.trackEvent(this.featureId, this.trackingLabel);
                } else if (!TextUtils.isEmpty(this.featureId)) {
                    // Maps containerType to a container_id value. Resource strings are matched
                    // case-insensitively, while "31" and "32" are compared as literals. When
                    // nothing matches, no container_id is added and the details are sent as they
                    // are.
                    if (this.fragment.getString(R.string.config_shop_more).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "7");
                    } else if (this.fragment.getString(R.string.config_shop_profile).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "5");
                    } else if (this.fragment.getString(R.string.config_shop_cart).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "2");
                    } else if (this.fragment.getString(R.string.config_shop_categories).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "CONTAINER_CATEGORY");
                    } else if (this.fragment.getString(R.string.config_shop_home).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "8");
                    } else if (this.fragment.getString(R.string.config_shop_image_gallery).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "CONTAINER_IMAGES_GRID");
                    } else if ("31".equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "31");
                    } else if (this.fragment.getString(R.string.config_shop_fav).equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "CONTAINER_WISHLIST");
                    } else if ("32".equalsIgnoreCase(this.containerType)) {
                        this.featureDetails.put("container_id", "CONTAINER_SEARCH");
                    }
                    // The app details, feature details and feature id all go into the bundle.
                    // feature_details is also set directly as an extra, and putExtras then merges
                    // the bundle over it with the same value.
                    Bundle bundle = new Bundle();
                    bundle.putString("app_details", this.fragment.appDetailsHelper.getAppDetails(this.fragment.activity).toString());
                    bundle.putString("feature_details", this.featureDetails.toString());
                    bundle.putString("app_feature_id", this.featureId);
                    Intent intent = new Intent(this.fragment.activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", this.featureDetails.toString());
                    intent.putExtras(bundle);
                    this.fragment.activity.startActivity(intent);
                    this.fragment.trackEvent(this.featureId, this.trackingLabel);
                } else {
                    // A hidden feature with an empty id gets no container launch and falls back to
                    // the in-page open, like a visible feature.
                    this.fragment.openFeaturePage(this.featureDetails, this.containerType, this.featureId);
                    this.fragment.trackEvent(this.featureId, this.trackingLabel);
                }
            }
        } catch (Exception e) {
            // Any error, including malformed JSON in preferences, is only printed, so the tap does
            // nothing further.
            e.printStackTrace();
        }
    }
}
