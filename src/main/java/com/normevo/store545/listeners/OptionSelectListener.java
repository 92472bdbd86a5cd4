/*
 * Dialog button handler that passes its stored request code and target TextView to
 * CartAdapter.applyOption; the dialog and button index are ignored.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

class OptionSelectListener implements DialogInterface.OnClickListener {
    final CartAdapter host;
    final int requestCode;
    final TextView target;
    OptionSelectListener(CartAdapter host, int requestCode, TextView target) {
        this.host = host;
        this.requestCode = requestCode;
        this.target = target;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        host.applyOption(requestCode, target);
    }
}
