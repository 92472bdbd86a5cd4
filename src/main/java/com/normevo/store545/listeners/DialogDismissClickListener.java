/*
 * Closes the checkout presenter's owner on click, but only while that owner's dialog is showing;
 * no analytics event is logged.
 */
package com.normevo.store545.listeners;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
  final WebViewFragment2.CheckoutPresenter host;

  DialogDismissClickListener(WebViewFragment2.CheckoutPresenter pHost) {
    host = pHost;
  }

  @Override public void onClick(View v) {
    if (host.owner.getDialog()
        .isShowing()) {
      host.owner.dismiss();
    }
  }
}
