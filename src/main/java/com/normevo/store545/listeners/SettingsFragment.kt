/*
 * Shows a single settings switch whose starting state comes from
 * sessionHelper.settingsSwitchState(false, false) and whose changes go to CheckedChangeListener;
 * lifecycle steps are logged through AnalyticsTracker with the Settings- tag.
 */
package com.normevo.store545.listeners

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.mikelau.croperino.R
import com.normevo.store545.analytics.AnalyticsTracker
import com.normevo.store545.databinding.FragmentSettingsBinding

class SettingsFragment : BaseFragment() {

    private var binding: FragmentSettingsBinding? = null
    /**
     * requireContext throws IllegalStateException if this is read while the fragment is not
     * attached.
     */
    val mContext: Context get() = requireContext()

    override fun onCreateView(mInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsTracker.log(TAG + "onCreateView")
        binding = DataBindingUtil.inflate(mInflater, R.layout.fragment_settings, container, false)
        // The state is set before the listener is attached, so restoring it does not fire a
        // settings change or an analytics event.
        binding!!.settingsSwitch.isChecked = sessionHelper.settingsSwitchState(false, false)
        binding!!.settingsSwitch.setOnCheckedChangeListener(CheckedChangeListener(this))
        return binding!!.root
    }

    override fun onResume() {
        AnalyticsTracker.log(TAG + "onResume")
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = "Settings-"
    }
}
