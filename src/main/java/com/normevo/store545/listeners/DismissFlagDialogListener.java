/*
 * Dialog button handler for ProfileFragment2 that clears the fragment's alertShown flag and then
 * closes the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissFlagDialogListener implements DialogInterface.OnClickListener {
  final ProfileFragment2 owner;

  DismissFlagDialogListener(ProfileFragment2 owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    owner.alertShown = false;
    dialog.dismiss();
  }
}
