/*
 * Saves each toggle of the settings switch through sessionHelper, then lets ProfileFragment2 react
 * to the new checked state.
 */
package com.normevo.store545.listeners;

import android.widget.CompoundButton;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ProfileFragment2 owner;


    SwitchCheckedListener(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchCompat01, boolean b) {
        owner.sessionHelper.settingsSwitchState(true, b);

        owner.handleSwitchChanged(b);
    }
}
