/*
 * Applies a loaded config model to the cart screen: discount and gift card rows, restricted action
 * ids, and three optional item lists with their containers. Nothing runs unless the fragment is
 * added, and onConfigLoaded is called before any view change. The JSON in object3 is read first
 * because the primary list's title comes from it; when object3 is null the title lookup sees an
 * empty object and is skipped. Errors and completion change nothing.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigObserver4 extends io.reactivex.observers.DisposableObserver<ConfigModel> {
  final CartAdapter fragment;

  ConfigObserver4(CartAdapter pFragment) {
    fragment = pFragment;
  }

  @Override public void onNext(ConfigModel configModel) {
    // getString and view lookups need an attached fragment, so a detached one gets no updates.
    if (fragment.isAdded()) {
      fragment.onConfigLoaded();
      // Starts empty so the title check further down still works when object3 is null or not a
      // JSONObject.
      JSONObject configObj = new JSONObject();
      if (configModel.object3 != null) {
        try {
          // A failed cast jumps to the outer catch before the assignment, leaving configObj empty.
          configObj = (JSONObject) configModel.object3;
          boolean hasCoupon = false, hasGiftCard = false;
          // Both flags default to false; a bad coupon value stops reading here, so the gift card
          // flag also stays false.
          try {
            if (configObj.has(fragment.getString(R.string.has_discount_coupon))) {
              hasCoupon = configObj.getBoolean(fragment.getString(R.string.has_discount_coupon));
            }
            if (configObj.has(fragment.getString(R.string.has_gift_card))) {
              hasGiftCard = configObj.getBoolean(fragment.getString(R.string.has_gift_card));
            }
          } catch (Exception ex) {
          }
          try {
            // The container appears if either feature is on; each row is then shown or hidden, and
            // a missing feature also hides the status text. With both off nothing here is touched.
            if (hasCoupon || hasGiftCard) {
              RelativeLayout discountContainer =
                  fragment.rootView.findViewById(R.id.coupon_status_container);

              TextView statusText = fragment.rootView.findViewById(R.id.coupon_status_text);

              discountContainer.setVisibility(View.VISIBLE);

              fragment.setupDiscountViews();

              if (hasGiftCard) {
                fragment.giftCardView.setVisibility(View.VISIBLE);
              } else {
                fragment.giftCardView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
              }
              if (hasCoupon) {
                fragment.couponView.setVisibility(View.VISIBLE);
              } else {
                fragment.couponView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
              }
            }
            // The ids come as a JSON array stored in a string, so they are parsed a second time;
            // an empty array leaves the earlier list as it was.
            if (configObj.has("restricted_action_ids")) {
              String idsString = configObj.getString("restricted_action_ids");
              JSONArray mJSAry = new JSONArray(idsString);

              if (mJSAry.length() > 0) {
                fragment.restrictedActionIds = new ArrayList<String>();
                for (int i = 0; i < mJSAry.length(); i++) {
                  fragment.restrictedActionIds.add(mJSAry.getString(i));
                }
              }
            }
          } catch (Exception e) {
          }
        } catch (Exception e) {
        }
      }
      // An empty primary list hides its container; a null object2 leaves the list and container
      // untouched.
      if (configModel.object2 != null) {
        fragment.primaryList = (ArrayList) configModel.object2;
        if (fragment.primaryList != null && fragment.primaryList.size() > 0) {
          // The title view is made visible whenever the key exists, even if reading the title
          // fails.
          if (configObj.has(fragment.getString(R.string.title))) {
            try {
              String title = configObj.getString(fragment.getString(R.string.title));
              fragment.primaryTitleView.setText(title);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            fragment.primaryTitleView.setVisibility(View.VISIBLE);
          }
          fragment.primaryContainer.setVisibility(View.VISIBLE);
          fragment.showPrimaryList();
        } else {
          fragment.primaryContainer.setVisibility(View.GONE);
        }
      }
      // object1 drives the secondary list and object4 the tertiary one, each with the same
      // show-or-hide rule as the primary list.
      if (configModel.object1 != null) {
        fragment.secondaryList = (ArrayList) configModel.object1;
        if (fragment.secondaryList != null && fragment.secondaryList.size() > 0) {
          fragment.secondaryContainer.setVisibility(View.VISIBLE);
          fragment.showSecondaryList();
        } else {
          fragment.secondaryContainer.setVisibility(View.GONE);
        }
      }

      if (configModel.object4 != null) {
        fragment.tertiaryList = (ArrayList) configModel.object4;
        if (fragment.tertiaryList != null && fragment.tertiaryList.size() > 0) {
          fragment.tertiaryContainer.setVisibility(View.VISIBLE);
          fragment.showTertiaryList();
        } else {
          fragment.tertiaryContainer.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Errors are dropped with no change to the screen.
   */
  @Override public void onError(Throwable e) {
  }

  @Override public void onComplete() {
  }
}
