package com.normevo.store545.analytics;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * Breadcrumbs of what the screens do ("ProPg-onCreate", "CredPg-showDialogWithMessage", ...),
 * written to the app's log.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";

    public static void log(String event) {
        AppLogger.log(TAG, event);
    }
}
