package com.normevo.store545.listeners;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
  final MessageDialogFragment.CheckoutPresenter host;

  DialogDismissClickListener(MessageDialogFragment.CheckoutPresenter pHost) {
    host = pHost;
  }

  /**
   * Dismisses only while the dialog is showing; nothing is logged.
   */
  @Override public void onClick(View v) {
    if (host.fragment.getDialog()
        .isShowing()) {
      host.fragment.dismiss();
    }
  }
}
