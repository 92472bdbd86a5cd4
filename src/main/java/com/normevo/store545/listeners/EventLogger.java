package com.normevo.store545.listeners;

import java.util.HashMap;

import org.json.JSONObject;

import com.normevo.store545.analytics.AnalyticsTracker;

/** The payment screens' event breadcrumbs: an event name and its value, logged. */
class EventLogger {

    static void logEvent(String event, String value) {
        AnalyticsTracker.log(event + " " + value);
    }

    /** A screen event: its data and parameters, logged. */
    static void logEvent(HashMap<String, Object> parameters, JSONObject data) {
        AnalyticsTracker.log(data + " " + parameters);
    }
}
