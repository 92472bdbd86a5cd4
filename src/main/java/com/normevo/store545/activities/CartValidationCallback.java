/*
 * Handles the result of a cart validation started from a buy-now action, and reaches the product
 * details activity through buyNowCallback.owner.activity. Both outcomes first hide the loader. On
 * success, if the activity allows adding to cart, it either adds the current product or shows a
 * toast naming the first option still unselected. On failure it shows the validation-failed error.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductOptions;

class CartValidationCallback implements ResultCallback {
    final BuyNowCallback buyNowCallback;

    CartValidationCallback(BuyNowCallback buyNowCallback) {
        this.buyNowCallback = buyNowCallback;
    }

    @Override
    public void onSuccess(Object result) {
        this.buyNowCallback.owner.activity.loaderView.setVisibility(View.GONE);
        if (this.buyNowCallback.owner.activity.canAddToCart()) {
            int missingIndex = this.buyNowCallback.owner.activity.getUnselectedOptionIndex();
            // getUnselectedOptionIndex returns -1 when no option is missing, and only then is the
            // product added.
            if (missingIndex == -1) {
                this.buyNowCallback.owner.activity.addToCart(this.buyNowCallback.owner.activity.currentProduct, true, false);
            } else {
                // Falls back to the word Product when the index lies past the end of
                // productOptions, for example index 3 with only 2 options.
                String temp = "Product";
                if (this.buyNowCallback.owner.activity.productOptions.size() > missingIndex) {
                    temp = ((ProductOptions) this.buyNowCallback.owner.activity.productOptions.get(missingIndex)).getName();
                }
                Toast water_mark = Toast.makeText(this.buyNowCallback.owner.activity.getApplicationContext(), this.buyNowCallback.owner.activity.getString(R.string.please_select) + temp, 0);
                // The toast sits the action bar height plus 20 pixels down, so it is not hidden
                // under the bar.
                water_mark.setGravity(49, 0, this.buyNowCallback.owner.activity.getResources().getDimensionPixelSize(io.intercom.android.R.dimen.abc_action_bar_default_height_material) + 20);
                water_mark.show();
            }
        }
    }

    @Override
    public void onFailure(Object result) {
        this.buyNowCallback.owner.activity.loaderView.setVisibility(View.GONE);
        this.buyNowCallback.owner.activity.showErrorMessage(this.buyNowCallback.owner.activity.getString(R.string.cart_valiaton_failed));
    }
}
