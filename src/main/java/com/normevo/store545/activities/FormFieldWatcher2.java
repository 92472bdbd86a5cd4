/*
 * Text watcher tied to one entry of EditAddressActivity's formFields that copies each edit of the
 * field into that FormModel's value, keeping the model in step while the user types.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class FormFieldWatcher2 implements TextWatcher {
    final EditAddressActivity activity;
    /**
     * Index into activity.formFields, fixed when the watcher is built; it must stay valid for that
     * list while the watcher is attached.
     */
    final int position;

    FormFieldWatcher2(EditAddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * The full new text replaces the stored value, so start, before and count are not needed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) activity.formFields.get(position)).setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
