package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class AnalyticsDismissClickListener implements View.OnClickListener {
  final MessageDialogFragment.CheckoutPresenter host;

  AnalyticsDismissClickListener(MessageDialogFragment.CheckoutPresenter pHost) {
    host = pHost;
  }

  /**
   * The click is logged before dismissing; dismissal happens only while the dialog is showing.
   */
  @Override public void onClick(View v) {
    AnalyticsTracker.log("LSCHK-ok_button-setOnClickListener");
    if (host.fragment.getDialog()
        .isShowing()) {
      host.fragment.dismiss();
    }
  }
}
