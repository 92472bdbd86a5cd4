/*
 * A confirmation handler on the checkout page. It shows a progress dialog, sends request 23 tagged
 * with the more-pages source screen, and closes the dialog. It then restarts the app's entry flow
 * if the first configured feature is the login screen. When AppConfig.features is empty, only the
 * request is sent.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.AnimatedBannerHolder;
import com.normevo.store545.activities.SplashActivity;

import plobalapps.android.baselib.utils.AppConfig;

class MainDialogClickListener implements DialogInterface.OnClickListener {

    final CheckoutFragment2 host;

    MainDialogClickListener(CheckoutFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        host.progressDialog.setMessage(
                host.getResources().getString(R.string.please_wait));
        host.progressDialog.show();
        Bundle transition = new Bundle();
        transition.putString(
                host.getString(R.string.tag_analytics_macro_source_screen),
                host.getString(
                        R.string.tag_analytics_value_more_pages));
        // The progress dialog shown above is left visible. Whatever handles request 23 is expected
        // to dismiss it.
        host.requestData(23, transition);
        dialogInterface.dismiss();

        // Only the first feature is checked, and only the id "loginscreen" triggers a restart.
        if (AppConfig.features.size() > 0) {
            String homeUrl = AppConfig.features.get(0).getId();
            if (homeUrl.equals("loginscreen")) {
                // Both branches leave the current activity. The animated-banner path starts the
                // new screen before finishing, while the splash path finishes first.
                if (host.useAnimatedBanner) {
                    Intent splashIntent = new Intent(host.activity, AnimatedBannerHolder.class);
                    host.startActivity(splashIntent);
                    host.activity.finish();
                } else {
                    host.activity.finish();
                    Intent splashIntent = new Intent(host.activity, SplashActivity.class);
                    host.startActivity(splashIntent);
                }
            }
        }
    }
}
