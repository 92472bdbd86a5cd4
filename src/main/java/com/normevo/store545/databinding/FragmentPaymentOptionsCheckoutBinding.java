/*
 * Gives the payment options screen its one list view, looked up by id when the binding is built.
 */
package com.normevo.store545.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.R;

/**
 * Binding of layout fragment_payment_options_checkout (built by ActivityLayoutBinderMapper): the
 * list of payment options (PaymentOptionsFragment).
 */
public class FragmentPaymentOptionsCheckoutBinding extends ViewDataBinding {
    public final RecyclerView paymentList;

    public FragmentPaymentOptionsCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null if the layout has no payment_list view.
        paymentList = root.findViewById(R.id.payment_list);
    }
}
