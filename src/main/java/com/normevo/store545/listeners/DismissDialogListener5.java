/*
 * Dialog button handler for ImagesGridFragment that closes the clicked dialog and the fragment's
 * alertDialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissDialogListener5 implements DialogInterface.OnClickListener {
  final ImagesGridFragment owner;

  DismissDialogListener5(ImagesGridFragment owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Checks isShowing first, so the fragment's dialog is only dismissed while it is still on
    // screen.
    if (owner.alertDialog.isShowing()) {
      owner.alertDialog.dismiss();
    }
  }
}
