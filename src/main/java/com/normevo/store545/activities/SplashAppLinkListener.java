/*
 * Callback for deferred app link data from the Facebook SDK on the splash screen; the handler
 * ignores the fetched data.
 */
package com.normevo.store545.activities;

import com.facebook.applinks.AppLinkData;

class SplashAppLinkListener implements AppLinkData.CompletionHandler {

    final SplashActivity activity;


    SplashAppLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

    }
}
