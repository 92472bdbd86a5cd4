/*
 * Turns a click on the view it is attached to into a refresh of the owning CartAdapter.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final CartAdapter owner;

    ActionClickListener2(CartAdapter cartAdapter) {
        this.owner = cartAdapter;
    }

    @Override
    public void onClick(View view) {
        owner.refresh();
    }
}
