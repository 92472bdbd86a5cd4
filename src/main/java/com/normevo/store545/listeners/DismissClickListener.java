/*
 * Closes the CartAdapter.CartEditDialog it was built with when the attached view is clicked, and
 * does nothing else.
 */
package com.normevo.store545.listeners;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CartAdapter.CartEditDialog holder;

    DismissClickListener(CartAdapter.CartEditDialog quantityDialog) {
        this.holder = quantityDialog;
    }

    @Override
    public void onClick(View view) {
        holder.dismiss();
    }
}
