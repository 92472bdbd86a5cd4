/*
 * A choice in the item dialog passes the cart index and label captured at creation to
 * onItemOptionSelected, whatever the clicked position was.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final CartAdapter host;
    final int index;
    final TextView label;

    ItemDialogClickListener(CartAdapter host, int index, TextView label) {
        this.host = host;
        this.index = index;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so the selection is identified only by the stored index.
        host.onItemOptionSelected(index, label);
    }
}
