/*
 * Click listener that calls toggle with true on the owning BaseActivity each time its view is
 * clicked.
 */
package com.normevo.store545.activities;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener {
    final BaseActivity owner;

    ToggleClickListener2(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.toggle(true);
    }
}
