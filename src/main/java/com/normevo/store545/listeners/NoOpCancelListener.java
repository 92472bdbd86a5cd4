/*
 * Cancel listener with an empty body, so cancelling the dialog runs no code of its own.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
  final ImagesGridFragment fragment;

  NoOpCancelListener(ImagesGridFragment pFragment) {
    fragment = pFragment;
  }

  @Override public void onCancel(DialogInterface dialog) {
  }
}
