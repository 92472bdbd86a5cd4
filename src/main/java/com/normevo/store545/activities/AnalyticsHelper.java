package com.normevo.store545.activities;

import android.text.TextUtils;
import android.util.Patterns;

import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The screens' analytics events, written to the app's log through AnalyticsTracker, and the
 * checks of the contact details that the screens' forms take.
 */
public class AnalyticsHelper {

    /** An event: its category, action, label, value and the screen that sends it. */
    public void sendEvent(String category, String action, String label, int value, String screen) {
        AnalyticsTracker.log(screen + "-" + category + "|" + action + "|" + label + "|" + value);
    }

    /** A feature event: the feature's properties, with the super properties of the platform. */
    public void sendFeatureEvent(HashMap<String, Object> superProperties, JSONObject properties) {
        AnalyticsTracker.log("Feature-" + properties + " " + superProperties);
    }

    /** A screen shown: its properties, with the super properties of the platform. */
    public static void logScreenEvent(HashMap<String, Object> superProperties, JSONObject properties) {
        AnalyticsTracker.log("Screen-" + properties + " " + superProperties);
    }

    /** A category chosen: its ids and names, with the feature's properties. */
    public static void logCategoryEvent(HashMap<String, Object> superProperties, JSONObject properties) {
        AnalyticsTracker.log("Category-" + properties + " " + superProperties);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Digits only (a leading + allowed), 6 to 15 of them; an empty number is refused. */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("\\+?[0-9]{6,15}");
    }
}
