/*
 * Forwards a row tap to the owning StringListAdapter's listener with the position captured at bind
 * time. Any exception the call throws, including one from a null listener, is swallowed.
 */
package com.normevo.store545.adapters;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final StringListAdapter owner;
    final int position;

    CategoryItemClickListener(StringListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.listener.onItemClick(v, position);
        } catch (Exception e) {
            return;
        }
    }
}
