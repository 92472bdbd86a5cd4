/*
 * Keeps the model value of one integration field in step with its text input. It also clears any
 * error shown on the surrounding layout as soon as the user types.
 */
package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class ErrorClearingTextWatcher implements TextWatcher {
    final CartAdapter owner;
    final TextInputLayout layout;
    final IntegrationsModel model;

    ErrorClearingTextWatcher(CartAdapter lh, TextInputLayout textInputLayout, IntegrationsModel integrationsModel) {
        owner = lh;
        layout = textInputLayout;
        model = integrationsModel;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // No action required
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The layout is only changed while an error is shown, so ordinary typing does not reset
        // its state on each keystroke.
        if (!TextUtils.isEmpty(layout.getError())) {
            // Turning off error mode as well as clearing the message removes the error line from
            // the layout.
            layout.setErrorEnabled(false);
            layout.setError(null);
        }
        // The model receives the full current text on every change, so it never lags behind the
        // field.
        model.setValue(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // No action required
    }


}
