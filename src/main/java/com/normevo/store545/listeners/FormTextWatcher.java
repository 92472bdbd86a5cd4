/*
 * Keeps a FormModel of the add-address dialog in step with its text field by storing the field's
 * whole text on every change.
 */
package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormTextWatcher implements TextWatcher {
    final FormModel formModel;
    final AddAddressDialog dialog;

    FormTextWatcher(AddAddressDialog addAddressDialog, FormModel formModel) {
        this.dialog = addAddressDialog;
        this.formModel = formModel;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The full current text is stored on each change, not just the changed range, so the model
        // always holds the latest field contents. afterTextChanged and beforeTextChanged do
        // nothing.
        this.formModel.setValue(charSequence.toString());
    }
}
