package com.normevo.store545.listeners;

import com.normevo.store545.analytics.AnalyticsTracker;

/** The payment screens' event breadcrumbs: an event name and its value, logged. */
class EventLogger {

    static void logEvent(String event, String value) {
        AnalyticsTracker.log(event + " " + value);
    }
}
