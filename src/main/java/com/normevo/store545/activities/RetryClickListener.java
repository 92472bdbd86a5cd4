/*
 * Handles the retry button on the order tracking screen. If the network helper reports a
 * connection it reloads the order details; otherwise it shows a check-internet message. The button
 * animation plays in both cases.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class RetryClickListener implements View.OnClickListener {
     final TrackOrderActivity activity;
     RetryClickListener(TrackOrderActivity activity){
         this.activity = activity;

    }
    @Override
    public void onClick(View v) {
        if(activity.networkHelper.isConnected()) {
            activity.loadOrderDetails();
        }else{
            activity.messageTextView.setText(activity.getString(R.string.check_internet));
        }
        v.startAnimation(activity.buttonAnimation);
    }
}
