/*
 * Editor-action handler for the product quantity field. On the Done action it parses the typed
 * text. A whole number of at least 1 is stored as selectedQuantity, the keyboard is hidden, and
 * the activity is asked to apply it with quantity_update. Empty, non-numeric or too-small input
 * only shows a message.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class QuantityEditorActionListener implements TextView.OnEditorActionListener {

    final ProductDetailsActivity activity;
    final EditText siDetailQuantityEditT;

    QuantityEditorActionListener(ProductDetailsActivity activity, EditText quantityEditText) {
        this.activity = activity;
        this.siDetailQuantityEditT = quantityEditText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // For Done, true is returned whatever the outcome, consuming the event; other actions
        // return false so default handling proceeds.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            int quantity = 0;
            if (TextUtils.isEmpty(siDetailQuantityEditT
                    .getText().toString())) {

                activity.showMessage(activity.getString(R.string.cart_edit_quantity_empty));

            } else {
                try {
                    // Text such as 2.5, abc or a value above Integer.MAX_VALUE throws here and
                    // ends with the cart_edit_quantity message.
                    quantity = Integer
                            .parseInt(siDetailQuantityEditT
                                    .getText().toString());
                } catch (NumberFormatException e) {
                    activity.showMessage(activity.getString(R.string.cart_edit_quantity));
                    return true;
                }

                // Only input that parsed reaches this log, so the logged quantity is always a
                // number, though possibly zero or negative.
                AnalyticsTracker.log("PDPg-"
                        + "edit_quantity_editText-setOnClickListener-quantity-"
                        + quantity);

                // Values like 0 or -3 parse fine but are rejected here with the same message.
                if (quantity < 1) {
                    activity.showMessage(activity.getString(R.string.cart_edit_quantity));
                } else {

                    activity.selectedQuantity = quantity;
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden from the window of whichever view currently has focus
                    // in the activity.
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), 0);
                    activity.quantity("quantity_update");

                }
            }
            return true;
        }
        return false;

    }

}
