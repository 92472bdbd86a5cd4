/*
 * Click handler that passes every click to HomeFragment.retry, whichever view was clicked.
 */
package com.normevo.store545.listeners;

import android.view.View;

class RetryClickListener8 implements View.OnClickListener {
    final HomeFragment owner;

    RetryClickListener8(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.retry();
    }
}
