/*
 * Dialog button handler with an empty body, so pressing the button runs no code of its own.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
  final CartAdapter host;

  NoOpDialogClickListener2(CartAdapter pHost) {
    host = pHost;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
  }
}
