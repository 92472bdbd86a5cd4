/*
 * Click listener holding a CartAdapter whose onClick does nothing, so taps on the view have no
 * effect.
 */
package com.normevo.store545.listeners;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final CartAdapter owner;

    NoOpClickListener2(CartAdapter cartAdapter) {
        this.owner = cartAdapter;
    }

    @Override
    public void onClick(View view) {
    }
}
