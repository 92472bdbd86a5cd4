/*
 * Closes the address selection sheet and opens an empty add-address dialog, passing the sheet's
 * guest email and a source screen value when it has them. The dialog is shown through the sheet
 * activity's support fragment manager.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class EditAddressClickListener implements View.OnClickListener {
  final AddressSelectionSheet.AddressAdapter holder;

  EditAddressClickListener(AddressSelectionSheet.AddressAdapter pHolder) {
    holder = pHolder;
  }

  @Override public void onClick(View view) {
    holder.sheet.dismiss();
    AddAddressDialog nDialog = new AddAddressDialog();
    Bundle nBundle = new Bundle();
    // The email's bundle key is a string resource, not a literal; an empty email adds no entry.
    if (!TextUtils.isEmpty(holder.sheet.guestEmail)) {
      nBundle.putString(holder.sheet.getString(R.string.guest_email), holder.sheet.guestEmail);
    }

    // Tell the add-address dialog which screen opened it
    if (!TextUtils.isEmpty(holder.sheet.sourceScreen)) {
      // Only three sources are mapped: the checkout value passes through, while the two profile
      // values become their update-address forms; any other value adds no source_screen entry.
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
    nDialog.setArguments(nBundle);
    // getTag is read before the dialog is added, when a fragment's tag is still null, so the
    // dialog is shown without a tag.
    nDialog.show(holder.sheet.activity.getSupportFragmentManager(), nDialog.getTag());
  }
}
