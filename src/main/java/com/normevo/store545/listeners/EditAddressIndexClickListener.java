/*
 * Closes the address selection sheet and opens the add-address dialog in edit mode for the address
 * at a fixed list index. It builds the same guest email and source screen arguments as the plain
 * add flow, then adds an edit marker and the chosen address itself.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class EditAddressIndexClickListener implements View.OnClickListener {
  final AddressSelectionSheet.AddressAdapter holder;
  /**
   * List position captured at bind time and read only when clicked.
   */
  final int index;

  EditAddressIndexClickListener(AddressSelectionSheet.AddressAdapter pHolder,
      int pIndex) {
    holder = pHolder;
    index = pIndex;
  }

  @Override public void onClick(View view) {
    holder.sheet.dismiss();
    AddAddressDialog nDialog = new AddAddressDialog();
    Bundle nBundle = new Bundle();
    if (!TextUtils.isEmpty(holder.sheet.guestEmail)) {
      nBundle.putString(holder.sheet.getString(R.string.guest_email), holder.sheet.guestEmail);
    }

    // Tell the add-address dialog which screen opened it
    if (!TextUtils.isEmpty(holder.sheet.sourceScreen)) {
      // Example: a sheet opened from user_profile_page passes user_profile_page_update_address;
      // the checkout value passes through unchanged, and an unlisted source adds nothing.
      switch (holder.sheet.sourceScreen) {
        case "checkout_credit_card_page":
          nBundle.putString("source_screen",
              "checkout_credit_card_page");
          break;
        case "user_profile_page_35":
          nBundle.putString("source_screen",
              "user_profile_page_update_address_35");
          break;
        case "user_profile_page":
          nBundle.putString("source_screen",
              "user_profile_page_update_address");
          break;
      }
    }
    // TAG holds the edit string resource, marking the dialog as editing rather than adding.
    nBundle.putString("TAG", holder.sheet.getString(R.string.edit));
    // The list item is cast to Parcelable, so items must implement it for this click to work.
    nBundle.putParcelable(holder.sheet.getString(R.string.address_model),
        (Parcelable) holder.items.get(index));
    nDialog.setArguments(nBundle);
    nDialog.show(holder.sheet.activity.getSupportFragmentManager(), nDialog.getTag());
  }
}
