/*
 * Background thread that sends the splash activity's push token to Intercom through
 * IntercomPushClient, so the call does not run on the thread that starts it.
 */
package com.normevo.store545.activities;

import io.intercom.android.sdk.push.IntercomPushClient;

class SplashTokenThread extends Thread {

    final SplashActivity activity;

    SplashTokenThread(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        try {
            new IntercomPushClient().sendTokenToIntercom(activity.getApplication(), activity.pushToken);
        } catch (Exception e) {
            // Failures are only printed, so startup continues without the token being registered.
            e.printStackTrace();
        }
    }
}
