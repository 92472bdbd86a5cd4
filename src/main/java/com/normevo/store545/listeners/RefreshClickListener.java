/*
 * Click handler for the add-address dialog. With an existing address it first calls fetchData and
 * lets RefreshCallback submit on success; without one it submits at once, provided form fields
 * exist.
 */
package com.normevo.store545.listeners;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AddAddressDialog dialog;

    RefreshClickListener(AddAddressDialog addAddressDialog) {
        this.dialog = addAddressDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.existingAddress != null) {
            this.dialog.fetchData(-1, null, new RefreshCallback(this));
        } else if (this.dialog.formFields != null && this.dialog.formFields.size() > 0) {
            this.dialog.submitForm();
        }
    }
}
