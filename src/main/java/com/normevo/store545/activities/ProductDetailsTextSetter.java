/*
 * Runnable that writes a given text into the pin code field of the product details screen, reached
 * through the pin code handler.
 */
package com.normevo.store545.activities;

import android.widget.EditText;

import com.mikelau.croperino.R;

class ProductDetailsTextSetter implements Runnable {
    final String text;
    final ProductDetailsActivity.PinCodeHandler holder;

    ProductDetailsTextSetter(ProductDetailsActivity.PinCodeHandler holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // The text is set only when pin code entry is enabled. Any exception, such as a
            // missing view, is ignored.
            if (holder.activity.pinCodeEnabled) {
                EditText editText = (EditText) holder.activity.findViewById(R.id.et_pin_code);
                editText.setText(text);
            }
        } catch (Exception ignored) {
        }
    }
}
