/*
 * Click handler for the edit-address screen whose onClick does nothing, so a view that gets it has
 * a click handler with no effect.
 */
package com.normevo.store545.activities;

import android.view.View;

class EditAddressNoOpClickListener implements View.OnClickListener{
  final EditAddressActivity activity;

  EditAddressNoOpClickListener(EditAddressActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // Do nothing
  }
}
