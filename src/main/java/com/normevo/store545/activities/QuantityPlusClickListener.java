/*
 * Raises the product page's quantity by one when the plus button is tapped, as long as the
 * quantity field is not blank.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class QuantityPlusClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final EditText quantityField;

    QuantityPlusClickListener(ProductDetailsActivity activity, EditText quantityField) {
        this.activity = activity;
        this.quantityField = quantityField;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(quantityField.getText().toString())) {
            // The field text is only checked for blankness; the activity's counter is bumped,
            // written back into the field, then reported through onQuantityChanged.
            activity.quantity++;
            AnalyticsTracker.log("PDPg-plus_ImageView-setOnClickListener-quantity-" + activity.quantity);
            quantityField.setText(String.valueOf(activity.quantity));
            activity.onQuantityChanged("quantity_update");
        } else {
            // A blank field blocks the increment and shows a message instead.
            activity.showMessage(activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
