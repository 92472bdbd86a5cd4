/*
 * Exposes the settings layout's single switch, found by id when the binding is built.
 */
package com.normevo.store545.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevo.store545.R;

/**
 * Binding of layout fragment_settings (built by ActivityLayoutBinderMapper): its one switch.
 */
public class FragmentSettingsBinding extends ViewDataBinding {
    public final Switch settingsSwitch;

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The id is camel case, settingsSwitch; the field is null if the layout lacks it.
        settingsSwitch = root.findViewById(R.id.settingsSwitch);
    }
}
