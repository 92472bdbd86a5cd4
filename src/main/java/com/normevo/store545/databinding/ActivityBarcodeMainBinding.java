package com.normevo.store545.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_barcode_main (built by ActivityLayoutBinderMapper). The screen that shows this layout
 * adds the views it binds.
 */
public class ActivityBarcodeMainBinding extends ViewDataBinding {

    public ActivityBarcodeMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
