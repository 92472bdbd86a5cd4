/*
 * Toggles select-all in the cart. The label text itself holds the state, switching between
 * select_all_products and done as the adapter's selection is set.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.listeners.CartAdapter;

class ToggleClickListener implements View.OnClickListener {

    final MainActivityContainer activity;

    ToggleClickListener(MainActivityContainer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the current fragment is not a CartAdapter, the cast throws and the empty catch
            // swallows it, so the tap changes nothing.
            CartAdapter cartAdapter = (CartAdapter) activity.currentFragment;
            if (activity.toggleLabel.getText().toString().equals(activity.getString(R.string.select_all_products))) {
                cartAdapter.setSelectAll(true);
                activity.toggleLabel.setText(activity.getString(R.string.done));
            } else {
                cartAdapter.setSelectAll(false);
                activity.toggleLabel.setText(activity.getString(R.string.select_all_products));
            }
        } catch (Exception e) {
        }
    }
}
