/*
 * Logs a fixed analytics event on every click, then closes the checkout presenter's owner, but
 * only while that owner's dialog is showing.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class AnalyticsDismissClickListener implements View.OnClickListener {
  final WebViewFragment2.CheckoutPresenter host;

  AnalyticsDismissClickListener(WebViewFragment2.CheckoutPresenter pHost) {
    host = pHost;
  }

  @Override public void onClick(View v) {
    AnalyticsTracker.log("LSCHK-ok_button-setOnClickListener");
    if (host.owner.getDialog()
        .isShowing()) {
      host.owner.dismiss();
    }
  }
}
