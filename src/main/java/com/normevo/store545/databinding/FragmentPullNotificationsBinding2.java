package com.normevo.store545.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_pull_notifications (built by ActivityLayoutBinderMapper). The screen that shows this layout
 * adds the views it binds.
 */
public class FragmentPullNotificationsBinding2 extends ViewDataBinding {

    public FragmentPullNotificationsBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
