/*
 * Click handler for one address row: it takes the row's address from the adapter's items, casts it
 * to AddressModel, and passes it to the sheet's removal-confirmation step.
 */
package com.normevo.store545.listeners;

import android.view.View;

import plobalapps.android.baselib.model.AddressModel;

class AddressSelectClickListener implements View.OnClickListener {
  final AddressSelectionSheet.AddressAdapter holder;
  /**
   * Row index fixed when the listener is built, not read from the view at click time.
   */
  final int position;

  AddressSelectClickListener(AddressSelectionSheet.AddressAdapter pHolder,
      int pPosition) {
    holder = pHolder;
    position = pPosition;
  }

  @Override public void onClick(View view) {
    holder.sheet.confirmRemoveAddress((AddressModel) holder.items.get(position));
  }
}
