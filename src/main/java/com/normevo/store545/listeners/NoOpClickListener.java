/*
 * Click handler with an empty body; clicking runs no code of its own.
 */
package com.normevo.store545.listeners;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final CartAdapter fragment;

  NoOpClickListener(CartAdapter pFragment) {
    fragment = pFragment;
  }

  @Override public void onClick(View v) {
  }
}
