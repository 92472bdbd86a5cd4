package com.normevo.store545.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_pull_notifications as ActivityLayoutBinderMapper builds it: the
 * fragment reads it as FragmentPullNotificationsBinding.
 */
public class FragmentPullNotificationsBinding2 extends FragmentPullNotificationsBinding {

    public FragmentPullNotificationsBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
