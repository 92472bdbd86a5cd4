/*
 * Result callback used after the add-address dialog refetches an existing address. On success it
 * submits the form when form fields exist, and a failure does nothing.
 */
package com.normevo.store545.listeners;

import plobalapps.android.baselib.callbacks.ResultCallback;

class RefreshCallback implements ResultCallback {
    final RefreshClickListener listener;

    RefreshCallback(RefreshClickListener refreshClickListener) {
        this.listener = refreshClickListener;
    }

    @Override
    public void onSuccess(Object obj) {
        if (this.listener.dialog.formFields != null && this.listener.dialog.formFields.size() > 0) {
            this.listener.dialog.submitForm();
        }
    }

    @Override
    public void onFailure(Object obj) {
    }
}
