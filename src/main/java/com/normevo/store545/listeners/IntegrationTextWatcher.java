/*
 * Copies a cart integration field's text into its IntegrationsModel on every change. It also
 * clears any error shown on the field's TextInputLayout once the user edits it. Only onTextChanged
 * does work.
 */
package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationTextWatcher implements TextWatcher {
    final CartAdapter fragment;
    final TextInputLayout layout;
    final IntegrationsModel model;

    IntegrationTextWatcher(
            CartAdapter fragment, TextInputLayout layout, IntegrationsModel model
    ) {
        this.fragment = fragment;
        this.layout = layout;
        this.model = model;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        // The error is only cleared when one is shown; both the flag and the text are reset.
        if (!TextUtils.isEmpty(layout.getError())) {
            layout.setErrorEnabled(false);
            layout.setError(null);
        }
        // Stores the whole current text, not just the changed range, so the model always holds the
        // latest value.
        model.setValue(string);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
