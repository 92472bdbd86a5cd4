/*
 * Confirm handler for placing an order. When online, and when any checkout attributes pass
 * validation, it marks the adapter as placing an order, shows a progress overlay and logs a
 * place_order CTA event whose callback continues the order. It then dismisses the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class PlaceOrderDialogListener implements DialogInterface.OnClickListener {
    final CartAdapter owner;

    PlaceOrderDialogListener(CartAdapter fg) {
        owner = fg;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (owner.connectionDetector.isConnected()) {
            boolean ischartrequired = true;
            // With no checkout attributes, validation is skipped and the order goes ahead.
            if (owner.checkoutAttributes != null && owner.checkoutAttributes.size() > 0) {
                ischartrequired = owner.validateCheckoutAttributes();
                if (!ischartrequired) {
                    // When validation fails, scrolls to position cartItems.size() + 1 (for example
                    // 4 with three items), and no order is placed.
                    owner.recyclerView.scrollToPosition(owner.cartItems.size() + 1);
                }
            }
            if (ischartrequired) {
                try {
                    owner.isPlacingOrder = true;
                    owner.progressBar.setVisibility(View.VISIBLE);
                    owner.overlayView.setVisibility(View.VISIBLE);
                    // Colour 0 leaves the overlay fully transparent, so it does not dim the
                    // screen.
                    owner.overlayView.setBackgroundColor(0);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "place_order");
                    owner.trackCtaEvent("cta_click", jsonObject, new PlaceOrderCallback(this));

                } catch (Exception e) {
                }
            }
        } else {
            owner.showMessage(owner.getString(R.string.internet_unavailble));
        }
        arg0.dismiss();
    }
}
