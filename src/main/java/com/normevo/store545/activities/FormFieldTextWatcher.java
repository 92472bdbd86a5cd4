/*
 * Copies each edit of one form field's text into the FormModel at a fixed index in the
 * edit-address screen's formFields list.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormFieldTextWatcher implements TextWatcher {
    final EditAddressActivity activity;
    final int index;

    FormFieldTextWatcher(EditAddressActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every keystroke and stores the whole current text, not just the changed part, so the
     * model keeps matching the field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) activity.formFields.get(index)).setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
