/*
 * Click listener that flips the given checkbox between checked and unchecked on every click of the
 * view it is attached to.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.CheckBox;

class CheckToggleListener implements View.OnClickListener {
    final CheckBox checkBox;
    final CartAdapter owner;

    CheckToggleListener(CartAdapter cartAdapter, CheckBox checkBox) {
        this.owner = cartAdapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        boolean b = !this.checkBox.isChecked();
        this.checkBox.setChecked(b);
    }
}
