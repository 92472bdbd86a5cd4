/*
 * Focus listener that validates one address form field through the dialog when the field loses
 * focus. The dialog's skipFocusCallback flag suppresses one such validation: the next focus loss
 * clears the flag instead of validating.
 */
package com.normevo.store545.listeners;

import android.view.View;

import plobalapps.android.baselib.model.FormModel;

//Validate form entry
class FormFocusChangeListener implements View.OnFocusChangeListener {
    final AddAddressDialog view;
    final int position;
    final FormModel model;

    FormFocusChangeListener(AddAddressDialog addAddressDialog, int position, FormModel formModel) {
        this.view = addAddressDialog;
        this.position = position;
        this.model = formModel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (!this.view.skipFocusCallback) {
                this.view.validateField(this.position, this.model, null);
                return;
            }
            this.view.skipFocusCallback = false;
        }
    }
}
