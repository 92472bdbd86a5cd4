/*
 * Holds the views of the checkout address step, each looked up once by id when the binding is
 * built, so the checkout screen can reach them without searching the view tree again.
 */
package com.normevo.store545.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevo.store545.R;

/**
 * Binding of layout fragment_address_shipping_checkout (built by ActivityLayoutBinderMapper): the
 * checkout's address step (CheckoutFragment).
 */
public class FragmentAddressShippingCheckoutBinding extends ViewDataBinding {
    public final ViewGroup sheetContainer;
    public final View addressLoading;
    public final View addressForm;
    public final View addressSummary;
    public final TextView addressText;
    public final View chooseAddress;
    public final View newAddress;
    public final View reload;
    public final View changeAddress;

    public FragmentAddressShippingCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields: this binding tracks no data variables and only caches views.
        super(bindingComponent, root, 0);
        // The root itself is the sheet container, so the layout's root must be a ViewGroup or this
        // cast throws ClassCastException.
        sheetContainer = (ViewGroup) root;
        // findViewById returns null for an id the layout lacks, so any of these fields can be null
        // if the layout changes.
        addressLoading = root.findViewById(R.id.checkout_address_loading);
        addressForm = root.findViewById(R.id.checkout_address_form);
        addressSummary = root.findViewById(R.id.checkout_address_summary);
        addressText = root.findViewById(R.id.checkout_address_text);
        chooseAddress = root.findViewById(R.id.checkout_choose_address);
        newAddress = root.findViewById(R.id.checkout_new_address);
        reload = root.findViewById(R.id.checkout_reload);
        changeAddress = root.findViewById(R.id.checkout_change_address);
    }
}
