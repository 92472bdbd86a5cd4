/*
 * Click handler that, when online, passes the tapped view's tag to onTagSelected, falling back to
 * the activity's defaultTag. Offline, it shows check_internet.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ShippingTagClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingTagClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connectionDetector.isConnected()) {
            String mTag = activity.defaultTag;
            try {
                // A null view tag keeps defaultTag; any other tag object is turned into text with
                // String.valueOf.
                if (v.getTag() != null) {
                    mTag = String.valueOf(v.getTag());
                }
            } catch (Exception e) {
                // keep the default tag
            }
            activity.onTagSelected(mTag);
        } else {
            activity.showMessage(activity.getString(R.string.check_internet));
        }
    }
}
