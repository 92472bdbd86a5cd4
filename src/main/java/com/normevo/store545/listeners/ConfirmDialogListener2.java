package com.normevo.store545.listeners;

import android.content.DialogInterface;

/**
 * Whichever dialog button this is attached to calls the gift card fragment's event helper confirm,
 * ignoring which button was pressed.
 */
class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
  final GiftCardFragment host;

  ConfirmDialogListener2(GiftCardFragment pHost) {
    host = pHost;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    host.eventHelper.confirm();
  }
}
