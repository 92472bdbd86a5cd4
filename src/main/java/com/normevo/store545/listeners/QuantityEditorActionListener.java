/*
 * Applies a quantity typed into a cart row when the editor action with code 6 arrives. Empty input
 * shows a toast. Otherwise the text is parsed and compared with the cart item's current quantity,
 * and the row is removed, updated or left alone before the keyboard is hidden.
 */
package com.normevo.store545.listeners;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

class QuantityEditorActionListener implements TextView.OnEditorActionListener {
    final int position;
    final CartAdapter.ImageAdapter.ImageHolder holder;
    final CartAdapter.ImageAdapter adapter;

    QuantityEditorActionListener(CartAdapter.ImageAdapter cartAdapter, CartAdapter.ImageAdapter.ImageHolder cartItemHolder, int i) {
        this.adapter = cartAdapter;
        this.holder = cartItemHolder;
        this.position = i;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false for any other action leaves it to the default handling.
        if (i != 6) {
            return false;
        }
        if (TextUtils.isEmpty(this.holder.quantityInput.getText().toString())) {
            this.adapter.this$0.showToast(this.adapter.this$0.getString(R.string.cart_edit_quantity_empty));
        } else {
            // While the row's progressView is showing, the typed value is not applied, though the
            // keyboard is still hidden below.
            if (this.holder.progressView.getVisibility() == View.GONE) {
                int parseInt;
                try {
                    // A value too large for an int, such as 9999999999, also throws here and so
                    // keeps the current quantity. A negative entry such as -2 parses and takes the
                    // removal path.
                    parseInt = Integer.parseInt(this.holder.quantityInput.getText().toString());
                } catch (NumberFormatException e) {
                    // Unparseable input keeps the current quantity, so nothing is sent.
                    parseInt = ((ShoppingCartItem) this.adapter.this$0.cartItems.get(this.position)).getQuantity();
                }
                AnalyticsTracker.log("CarPg-plus_ImageView-setOnClickListener-quantity-" + parseInt);
                // Below 1 removes the line instead of an update. Typing 0 takes that path, and
                // an unchanged quantity sends nothing.
                if (parseInt < 1) {
                    CartAdapter.removeItem(this.adapter.this$0, this.position, this.holder.cartItemId);
                } else if (parseInt != ((ShoppingCartItem) this.adapter.this$0.cartItems.get(this.position)).getQuantity()) {
                    // For example, with a current quantity of 3, typing 5 sends
                    // updateQuantity(position, 5, "FROM_USER_ACTION").
                    this.adapter.this$0.updateQuantity(this.position, parseInt, "FROM_USER_ACTION");
                }
            }
            // The keyboard is hidden only for non-empty input, and an empty field keeps it open
            // with the toast. getCurrentFocus() must be non-null here to supply the window token.
            Activity activity = this.adapter.this$0.getActivity();
            androidx.fragment.app.FragmentActivity hostActivity = this.adapter.this$0.activity;
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(this.adapter.this$0.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // The action is reported as handled for both empty and non-empty input.
        return true;
    }
}
