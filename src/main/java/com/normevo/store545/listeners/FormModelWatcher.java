/*
 * Text watcher bound to one FormModel instance rather than a list position. On every change it
 * writes the field's full current text into that model, so the model always holds the latest
 * content. The before and after callbacks do nothing.
 */
package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormModelWatcher implements TextWatcher {
    final AddAddressDialog adapter;
    final FormModel model;

    FormModelWatcher(AddAddressDialog addAddressDialog, FormModel formModel) {
        this.adapter = addAddressDialog;
        this.model = formModel;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.model.setValue(charSequence.toString());
    }
}
