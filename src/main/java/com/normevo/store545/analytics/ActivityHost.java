package com.normevo.store545.analytics;

import android.os.Bundle;

/**
 * What a feature fragment asks of the activity that hosts it: open another feature, report an
 * event of the fragment, hear that the customer logged out.
 */
public interface ActivityHost {

    /** Opens the feature with this app feature id; source names the screen it is opened from. */
    void openFeature(String appFeatureId, String source);

    void onBundleEvent(String event, Bundle data);

    /** Shows the feature with this feature_id (e.g. the home page after an empty list); action names why. */
    void navigate(String featureId, String action);

    void onLogoutResponse();

    /** A category screen shows a category: its title and its parent's. */
    void onCategoryTitle(String title, String parentTitle);
}
