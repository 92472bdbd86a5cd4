package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

/**
 * Copies edits into formFields at a fixed position. The position must stay valid for that list, or
 * get throws.
 */
class FormFieldWatcher implements TextWatcher {
    final AddAddressDialog adapter;
    final int position;

    FormFieldWatcher(AddAddressDialog addAddressDialog, int i) {
        this.adapter = addAddressDialog;
        this.position = i;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Runs on every change, so the model always holds the field's full current text.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ((FormModel) this.adapter.formFields.get(this.position)).setValue(charSequence.toString());
    }
}
