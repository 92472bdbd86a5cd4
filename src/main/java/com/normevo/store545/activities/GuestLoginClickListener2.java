/*
 * A click listener that hands submission of the guest form to the activity's submitForm method.
 */
package com.normevo.store545.activities;

import android.view.View;

class GuestLoginClickListener2 implements View.OnClickListener{
    final GuestLoginActivity activity;
    GuestLoginClickListener2(GuestLoginActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.submitForm();
    }
}
