/*
 * Passes the settings switch's new state to the fragment's session helper with a true flag, then
 * reports the change to AnalyticsTracker2.
 */
package com.normevo.store545.listeners

import android.widget.CompoundButton
import com.normevo.store545.analytics.AnalyticsTracker2

internal class CheckedChangeListener(private val fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.sessionHelper.settingsSwitchState(true, isChecked)
        AnalyticsTracker2.getInstance(fragment.mContext).trackSettingChanged(fragment.mContext, isChecked)
    }
}
