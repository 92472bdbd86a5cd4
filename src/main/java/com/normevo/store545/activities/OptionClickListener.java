/*
 * Click listener that makes the owning BaseActivity show its options by calling showOptions with
 * true.
 */
package com.normevo.store545.activities;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    final BaseActivity owner;

    OptionClickListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showOptions(true);
    }
}
