/*
 * Startup step run against the animated banner host. It always sends service message 14 first. The
 * rest runs only once per host and only while the free trial has not expired: it reports an
 * app-viewed event for Shopify apps, and for a preview app it shows the preview banner and logs a
 * feature event if the banner appeared. Finally it sends service message 60 if the selected
 * currency has a zero rate, and otherwise continues the launch.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.HashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;

class StoreStartupRunnable implements Runnable {
  final AnimatedBannerHolder host;

  StoreStartupRunnable(AnimatedBannerHolder host) {
    this.host = host;
  }

  @Override public void run() {
    // Sent on every run, before the once-only check.
    host.sendServiceMessage(14, null);
    if (!host.appViewedTracked && !AppConfig.appInfo.is_free_trial_expired()) {
      // The flag is set before any of the work, so a later run skips all of it even if this run's
      // analytics call throws.
      host.appViewedTracked = true;
      boolean currencyConverterError = false;
      try {
        // The platform match ignores case; a null or empty platform skips the analytics and banner
        // work but still reaches the currency check.
        if (!TextUtils.isEmpty(AppConfig.appInfo.getPlatform()) && AppConfig.appInfo.getPlatform()
            .equalsIgnoreCase("shopify")) {
          host.analyticsHelper.sendEvent(host.getString(R.string.tag_appviewed), host.getString(R.string.tag_client),
              "A+Shopify+" + AppConfig.appInfo.getName() + "+" + AppConfig.appInfo.getClient_id(), 0,
              "AppViewed-S");
          // The banner is shown only if it has not been dismissed on this host.
          if (AppConfig.appInfo.is_preview_app() && !host.previewBannerDismissed) {
            host.showPreviewBanner();
            // The feature event goes out only if previewBannerShown is true after the show call.
            if (host.previewBannerShown) {
              JSONObject properties = new JSONObject();
              String previewApp = host.getString(R.string.tag_analytics_preview_app);
              properties.put(host.getString(R.string.tag_analytics_feature_name), previewApp);
              properties.put(host.getString(R.string.tag_analytics_action),
                  host.getString(R.string.tag_analytics_screens));
              HashMap<String, Object> superProperty = new HashMap<>();
              superProperty.put(host.getString(R.string.tag_analytics_macro_platform),
                  host.getString(R.string.tag_analytics_macro_value_platform));
              host.analyticsHelper.sendFeatureEvent(superProperty, properties);
            }
          }
        }
      } catch (Exception e) {
        // Any exception from the analytics calls or JSON building is reported and then swallowed,
        // so the currency check and launch still run.
        new ErrorReportTask(host, e, "1708",
            "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
            StoreStartupRunnable.class.getSimpleName()).execute();
      }
      // Only a selected currency with a rate of exactly 0 counts as an error; a missing selected
      // currency lets the launch continue.
      if (AppConfig.appInfo.getSelectedCurrency() != null
          && AppConfig.appInfo.getSelectedCurrency().getRate() == 0) {
        currencyConverterError = true;
      }
      if (currencyConverterError) {
        Bundle b = new Bundle();
        host.sendServiceMessage(60, b);
      } else {
        // Reached only on the first run, with an unexpired trial and no zero-rate currency.
        host.continueLaunch();
      }
    }
  }
}
