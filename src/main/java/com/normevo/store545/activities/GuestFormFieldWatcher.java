/*
 * Copies each edit of one guest form input into the matching FormModel in the activity's
 * formFields list. The list then holds the field's current text for submission.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;

import plobalapps.android.baselib.model.FormModel;

class GuestFormFieldWatcher implements TextWatcher {
    final GuestLoginActivity activity;
    /**
     * Index into formFields. It must match the position of the input this watcher is attached to.
     */
    final int position;
    GuestFormFieldWatcher(GuestLoginActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) activity.formFields.get(position)).setValue(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
