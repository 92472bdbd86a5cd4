/*
 * Dialog button handler that ignores which button was pressed. It calls HomeFragment.access$9400
 * with the position captured at construction and two false flags.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {
    final int position;
    final HomeFragment fragment;

    DialogChoiceListener(HomeFragment homeFragment2, int i) {
        this.fragment = homeFragment2;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HomeFragment.access$9400(this.fragment, this.position, false, false);
    }
}
