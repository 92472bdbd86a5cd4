package com.normevo.store545.listeners;

import android.view.View;

/**
 * Closes the quantity dialog without changing the item's quantity.
 */
class DismissClickListener implements View.OnClickListener {
    final CartFragment.QuantityDialog holder;

    DismissClickListener(CartFragment.QuantityDialog quantityDialog) {
        this.holder = quantityDialog;
    }

    @Override
    public void onClick(View view) {
        holder.dismiss();
    }
}
