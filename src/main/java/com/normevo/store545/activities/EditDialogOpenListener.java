/*
 * Opens a cancelable dialog with no title for editing a product-grid quantity. The input is filled
 * with the quantity text currently shown in the row. The confirm button gets a
 * QuantityDialogListener built from this listener, so it can reach the adapter, row view, position
 * and index stored here.
 */
package com.normevo.store545.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.R;

class EditDialogOpenListener implements View.OnClickListener {

    final ProductActivity.ProductGridAdapter holder;
    final TextView view;
    final int position;
    final int index;

    EditDialogOpenListener(ProductActivity.ProductGridAdapter holder, TextView view, int position, int index) {
        this.holder = holder;
        this.view = view;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure while building or showing the dialog, such as a view missing from the
            // layout, is swallowed, and the click then does nothing.
            final Dialog dialog = new Dialog(holder.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.plapps_edit_quantity_dialog);
            dialog.setCancelable(true);

            EditText edittextQty = (EditText) dialog
                    .findViewById(R.id.enter_quantity);
            TextView ok = (TextView) dialog.findViewById(R.id.continue_text);

            edittextQty.setText(view.getText().toString());
            ok.setOnClickListener(new QuantityDialogListener(this, edittextQty, dialog));
            dialog.show();
        } catch (Exception e1) {
        }
    }
}
