/*
 * Copies each edit of a cart integration field into its IntegrationsModel as the user types. It
 * also clears any error shown on the field's TextInputLayout at the first change after the error
 * was set. Only onTextChanged does work.
 */
package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationTextWatcher2 implements TextWatcher {
    final CartAdapter adapter;
    final TextInputLayout layout;
    final IntegrationsModel model;

    IntegrationTextWatcher2(CartAdapter adapter, TextInputLayout layout, IntegrationsModel model) {
        this.adapter = adapter;
        this.layout = layout;
        this.model = model;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The check keeps the layout from being reset on every keystroke when no error is showing.
        if (!TextUtils.isEmpty(this.layout.getError())) {
            this.layout.setErrorEnabled(false);
            this.layout.setError(null);
        }
        this.model.setValue(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
