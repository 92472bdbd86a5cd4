/*
 * Keeps a reference to the cart adapter, but its onClick has an empty body, so a tap has no
 * effect.
 */
package com.normevo.store545.listeners;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final CartAdapter page;

    EmptyClickListener(CartAdapter cartFragment) {
        this.page = cartFragment;
    }

    @Override
    public void onClick(View v) {
    }
}
