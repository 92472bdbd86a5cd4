/*
 * Turns a payment-success payload from page script into an activity result and closes the web
 * screen. It reads an order name or id and a payment mode from the JSON, wraps the mode in a
 * PaymentOptionsModel, and returns both with the result before finishing the activity with a slide
 * animation.
 */
package com.normevo.store545.webview;

import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.PaymentOptionsModel;

class PaymentResultRunnable implements Runnable {
    final String payload;
    final WebViewFragment.JsBridge bridge;

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(this.payload);
            String orderId = "";
            // order_name wins over order_id. For example, {"order_id":"7"} gives orderId 7 and,
            // since payment_mode is absent, a mode of Other.
            if (!json.isNull("order_name")) {
                orderId = json.getString("order_name");
            } else if (!json.isNull("order_id")) {
                orderId = json.getString("order_id");
            }
            // With neither key the activity stays open, and malformed JSON is swallowed by the
            // catch below.
            if (!TextUtils.isEmpty(orderId)) {
                Intent intent = new Intent();
                String paymentMode = "Other";
                if (!json.isNull("payment_mode")) {
                    paymentMode = json.getString("payment_mode");
                }
                PaymentOptionsModel model = new PaymentOptionsModel();
                model.setId(paymentMode);
                model.setLabel(paymentMode);
                model.setName(paymentMode);
                intent.putExtra(this.bridge.getFragment().getString(R.string.tag_payment_model), model);
                intent.putExtra("orderId", orderId);
                // -1 is Activity.RESULT_OK, and the model is stored under the resource-string key
                // alongside orderId.
                this.bridge.getFragment().activity.setResult(-1, intent);
                this.bridge.getFragment().activity.finish();
                this.bridge.getFragment().activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        } catch (Exception ignored) {
        }
    }

    PaymentResultRunnable(WebViewFragment.JsBridge jsBridge, String payload) {
        this.bridge = jsBridge;
        this.payload = payload;
    }
}
