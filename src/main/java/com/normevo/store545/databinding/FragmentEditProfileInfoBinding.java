package com.normevo.store545.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_edit_profile_info (built by ActivityLayoutBinderMapper). The screen that shows this layout
 * adds the views it binds.
 */
public class FragmentEditProfileInfoBinding extends ViewDataBinding {

    public FragmentEditProfileInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
