/*
 * Opens a quantity dialog for a search result. The dialog has no title, can be cancelled, and
 * starts with the quantity text shown in the row. Its save button gets a QuantitySaveListener that
 * reads the position and quantity stored here. Any exception while building the dialog is caught
 * and dropped, so the tap does nothing.
 */
package com.normevo.store545.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mikelau.croperino.R;

class QuantityEditClickListener2 implements View.OnClickListener {
    final SearchFragment.ProductItemHolder owner;
    final int position;
    final int quantity;
    final TextView textView;


    QuantityEditClickListener2(SearchFragment.ProductItemHolder productItemHolder, TextView textView, int position, int quantity) {
        this.owner = productItemHolder;
        this.textView = textView;
        this.position = position;
        this.quantity = quantity;
    }

    @Override
    public void onClick(View v) {
        try {
            final Dialog dialog = new Dialog(owner.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131558529);
            dialog.setCancelable(true);
            final EditText quantityInput = (EditText) dialog.findViewById(R.id.enter_quantity);
            TextView btnSave = (TextView) dialog.findViewById(R.id.continue_text);
            // The dialog is shown before the text and save handler are set. Both are set in the
            // same click, before the user can press save.
            dialog.show();
            quantityInput.setText(textView.getText().toString());
            btnSave.setOnClickListener(new QuantitySaveListener(this,quantityInput, dialog));

        } catch (Exception e) {
            e.getMessage();
        }
    }



}
