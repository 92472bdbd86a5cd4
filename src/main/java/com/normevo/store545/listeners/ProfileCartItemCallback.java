/*
 * On success with a shopping cart item, builds an add request bundle holding the item and the
 * profile analytics feature name, and sends it to the fragment's host with request code 9. Other
 * results and failures are ignored.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class ProfileCartItemCallback implements ResponseCallback {
  final ProfileFragment2.ProfileActions host;

  ProfileCartItemCallback(ProfileFragment2.ProfileActions pHost) {
    host = pHost;
  }

  @Override public void onSuccess(Object obj) {
    if ((obj != null) && (obj instanceof ShoppingCartItem)) {
      ShoppingCartItem nItem = (ShoppingCartItem) obj;
      Bundle nBundle = new Bundle();
      // Bundle keys and values come from string resources, so the fragment must be attached when
      // this runs.
      nBundle.putString("TAG", host.fragment.getString(R.string.add));
      nBundle.putString(host.fragment.getString(R.string.tag_analytics_feature_name),
          host.fragment.getString(R.string.tag_analytics_my_profile));
      nBundle.putParcelable(host.fragment.getString(R.string.cart_item), nItem);
      host.fragment.requestFromHost(9, nBundle);
    }
  }

  @Override public void onFailure(Object obj) {
  }
}
