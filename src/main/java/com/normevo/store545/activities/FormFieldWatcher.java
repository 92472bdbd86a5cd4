/*
 * Keeps one FormModel in the guest login activity's formList in step with an edit field, copying
 * the field's full current text on every change.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormFieldWatcher implements TextWatcher {
    final GuestLoginActivity activity;
    final int index;

    FormFieldWatcher(GuestLoginActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The index is fixed at construction. If formList is reordered or shrunk while the watcher
        // is attached, a different entry is updated or get throws.
        final FormModel location = (FormModel) activity.formList.get(index);
        location.setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
