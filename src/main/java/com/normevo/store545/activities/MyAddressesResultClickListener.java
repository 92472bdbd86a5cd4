/*
 * Dialog button handler on the address list screen that closes the screen with a checkout-failure
 * result. When it was built with a non-empty list, it also marks the cart invalid and attaches
 * that list.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

import java.util.ArrayList;

class MyAddressesResultClickListener implements DialogInterface.OnClickListener {
  final MyAddressesActivity activity;
  final ArrayList list;

  MyAddressesResultClickListener(MyAddressesActivity activity, ArrayList addresses) {
    this.activity = activity;
    this.list = addresses;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    Intent checkoutIntent = new Intent();
    checkoutIntent.putExtra(activity.getString(R.string.tag_checkout_failure), true);
    // A null or empty list sends only the failure flag; the cart-valid extra is the string
    // "false", not a boolean.
    if (list != null && list.size() > 0) {
      checkoutIntent.putExtra(activity.getString(R.string.cartValid), "false");
      // ArrayList is Serializable, so the list goes into the intent through the Serializable
      // overload of putExtra.
      checkoutIntent.putExtra(activity.getString(R.string.validate_list), list);
    }
    activity.setResult(Activity.RESULT_OK, checkoutIntent);
    activity.finish();
    // Called after finish so the given exit and enter animations replace the default close
    // transition.
    activity.overridePendingTransition(R.anim.exit_from_left, R.anim.enter_from_right);
  }
}
