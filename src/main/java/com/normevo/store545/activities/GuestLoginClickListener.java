/*
 * Click listener holding the guest login activity; its onClick body is empty, so clicks have no
 * effect.
 */
package com.normevo.store545.activities;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {
    final GuestLoginActivity activity;

    GuestLoginClickListener(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
