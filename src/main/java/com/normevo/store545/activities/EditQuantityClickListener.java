/*
 * Opens a quantity-edit dialog for one row of the search results. The dialog's field is prefilled
 * from the row's text view. Its OK button gets a QuantityConfirmListener, which reads this
 * listener's row position and quantity to build the cart request.
 */
package com.normevo.store545.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.R;

class EditQuantityClickListener implements View.OnClickListener {
    final SearchProductActivity.SearchProductInner owner;
    final TextView textView;
    /**
     * Index into the search activity's productList, used later to pick the product for the cart
     * item.
     */
    final int position;
    final int quantity;
    EditQuantityClickListener(SearchProductActivity.SearchProductInner this$searchProductInner, TextView textView, int n, int n2) {
        this.owner = this$searchProductInner;
        this.textView = textView;
        this.position = n;
        this.quantity = n2;
    }

    @Override
    public void onClick(View view) {
        try {
            final Dialog quantityDialog = new Dialog(this.owner.activity);
            // A window feature must be requested before setContentView, or Android throws.
            quantityDialog.requestWindowFeature(1);
            quantityDialog.setContentView(R.layout.dialog_edit_quantity);
            quantityDialog.setCancelable(true);

            EditText quantity = (EditText) quantityDialog.findViewById(R.id.edittext_quantity);
            TextView button_ok = (TextView) quantityDialog.findViewById(R.id.button_ok);

            quantityDialog.show();

            quantity.setText(this.textView.getText().toString());
            button_ok.setOnClickListener(new QuantityConfirmListener(this, quantity, quantityDialog));
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
