/*
 * On a dialog click, builds a remove request carrying the model JSON and starts it as a task whose
 * callback updates the gift card screen and can close the dialog. Any exception while building or
 * starting the task is swallowed.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;

class RemoveItemDialogListener implements DialogInterface.OnClickListener {
  final String json;
  final GiftCardFragment fragment;

  RemoveItemDialogListener(GiftCardFragment pFragment, String pJson) {
    fragment = pFragment;
    json = pJson;
  }

  @Override public void onClick(DialogInterface di, int id) {
    try {
      Bundle nBundle = new Bundle();

      // TAG holds the remove string resource, stored with putSerializable.
      nBundle.putSerializable("TAG", fragment.getString(R.string.remove));
      nBundle.putString(fragment.getString(R.string.tag_model_json), json);

      ShopifyRequestTask nTask =
          new ShopifyRequestTask(-1, null, fragment.activity.getApplicationContext(), nBundle,
              new ShippingUpdateCallback(this, di));
      nTask.start();
    } catch (Exception e) {
    }
  }
}
